/*
 * Defines the app's fixed color palette as one object of Compose Color values. Base hues are
 * opaque ARGB hex literals, and the other tokens either alias another token or copy black, white
 * or a base hue with a lower alpha. Aliases are read at object initialization, so changing a base
 * value also changes every token that aliases it.
 */
package jp.lorvizo.townwifi.ui.theme.tokens

import androidx.compose.ui.graphics.Color

object ColorTokens {

    // Primary system
    val Primary = Color(0XFF348DCC)
    val PrimaryPale = Color(0XFF74AFE8)
    val PrimaryExPale = Color(0XFFB7D4F1)
    val PrimaryDark = Color(0XFF056BB2)
    /**
     * Same RGB as Primary at 87% opacity, since copy replaces only alpha.
     */
    val PrimaryHigh = Primary.copy(alpha = 0.87f)

    // Secondary system
    val Secondary = Color(0XFFFFF275)
    val SecondaryPale = Color(0XFFFFFAC8)
    val SecondaryDark = Color(0XFFFAD513)

    // Attention system
    val Attention = Color(0XFFE53A40)
    val AttentionPale = Color(0XFFF1898C)
    val AttentionExPale = Color(0XFFF8D4D6)

    // Modification system
    val Modification01 = Color(0XFFF7777E)
    val Modification01Pale = Color(0XFFF7ADB1)
    val Modification01ExPale = Color(0XFFF7DEE0)
    val Modification02 = Color(0XFF00ACC1)
    val Modification03 = Color(0XFFE9961D)
    val Modification03High = Modification03.copy(alpha = 0.87f)

    /**
     * Emphasis steps as black at falling opacity (0.87, 0.6, 0.38, 0.12); the Dark set below
     * repeats the same steps in white.
     */
    val High: Color = Color.Black.copy(alpha = 0.87f)
    val Medium = Color.Black.copy(alpha = 0.6f)
    val Disabled = Color.Black.copy(alpha = 0.38f)
    val Low = Color.Black.copy(alpha = 0.12f)

    val HighDark = Color.White.copy(alpha = 0.87f)
    val MediumDark = Color.White.copy(alpha = 0.6f)
    val DisabledDark = Color.White.copy(alpha = 0.38f)
    val LowDark = Color.White.copy(alpha = 0.12f)

    val TextHigh = High
    val TextMedium = Medium
    val TextDisabled = Disabled
    /**
     * Unlike the other text tokens, this is its own value at alpha 0.2 rather than an alias of Low
     * at 0.12.
     */
    val TextLow = Color.Black.copy(alpha = 0.2f)

    val TextPrimary = Primary
    val TextLink = TextPrimary

    /**
     * Same hex as Attention but declared separately, so editing Attention leaves TextError
     * unchanged.
     */
    val TextError = Color(0XFFE53A40)
    val TextHint = Disabled

    val TextHighDark = HighDark
    val TextMediumDark = MediumDark
    val TextDisabledDark = DisabledDark

    val FieldWhite = Color(0XFFFFFFFF)
    val Frame = Color(0XFFD5E4F3)
    val FieldLow = Color(0XFFDCDCDC)
    val Background = Color(0XFFF1F3F9)
    val ContentBackground = Background

    val Line = Low
    /**
     * Base hue made 40% transparent, so underlying content shows through.
     */
    val Kuma = Color(0XFFDFB87F).copy(alpha = 0.6f)
    val Pink = Modification01
    val ForestGreen = Color(0XFF228B22)

    val StatePositiveDefault = Color(0XFF2E9E5B)
    val ControlNegativeDefault = Attention

    /**
     * Near-opaque white, so a little of the content behind the bar still shows.
     */
    val PointEarnTopBarBackground = FieldWhite.copy(alpha = 0.97f)
    val PointEarnTopBarShadow = Color.Black.copy(alpha = 0.05f)
    val ScreenLoadingBackground = FieldWhite.copy(alpha = 0.9f)
}
