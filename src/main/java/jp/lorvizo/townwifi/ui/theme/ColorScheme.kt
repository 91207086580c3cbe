/*
 * Holds the app's named color palette as one immutable value in which each field defaults to the
 * matching ColorTokens constant, so a theme can override just a few entries through the
 * constructor or copy(). The two internal functions turn this palette into Material color sets:
 * materialize2 builds a Material 2 Colors and materialize builds a Material 3 light scheme. Roles
 * such as kuma, pink or the point-earn and loading colors are passed to neither Material set, so
 * they must be read from this object directly.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import jp.lorvizo.townwifi.ui.theme.tokens.ColorTokens

/**
 * As a data class, two instances with the same colors compare equal, and copy(primary = ...) swaps
 * one entry while the rest keep their token defaults.
 */
data class ColorScheme(
    // Primary 系
    val primary: Color = ColorTokens.Primary,
    val primaryPale: Color = ColorTokens.PrimaryPale,
    val primaryExPale: Color = ColorTokens.PrimaryExPale,
    val primaryDark: Color = ColorTokens.PrimaryDark,
    val primaryHigh: Color = ColorTokens.PrimaryHigh,

    // Secondary 系
    val secondary: Color = ColorTokens.Secondary,
    val secondaryPale: Color = ColorTokens.SecondaryPale,
    val secondaryDark: Color = ColorTokens.SecondaryDark,

    // Attention 系
    val attention: Color = ColorTokens.Attention,
    val attentionPale: Color = ColorTokens.AttentionPale,
    val attentionExPale: Color = ColorTokens.AttentionExPale,

    // Modification 系
    val modification01: Color = ColorTokens.Modification01,
    val modification01Pale: Color = ColorTokens.Modification01Pale,
    val modification01ExPale: Color = ColorTokens.Modification01ExPale,
    val modification02: Color = ColorTokens.Modification02,
    val modification03: Color = ColorTokens.Modification03,
    val modification03High: Color = ColorTokens.Modification03High,

    val high: Color = ColorTokens.High,
    val medium: Color = ColorTokens.Medium,
    val disabled: Color = ColorTokens.Disabled,
    val low: Color = ColorTokens.Low,
    val highDark: Color = ColorTokens.HighDark,
    val mediumDark: Color = ColorTokens.MediumDark,
    val disabledDark: Color = ColorTokens.DisabledDark,
    val lowDark: Color = ColorTokens.LowDark,

    // Text 系
    val textHigh: Color = ColorTokens.TextHigh,
    val textMedium: Color = ColorTokens.TextMedium,
    val textDisabled: Color = ColorTokens.TextDisabled,
    val textLow: Color = ColorTokens.TextLow,
    val textPrimary: Color = ColorTokens.TextPrimary,
    val textLink: Color = ColorTokens.TextLink,
    val textError: Color = ColorTokens.TextError,
    val textHint: Color = ColorTokens.TextHint,
    val textHighDark: Color = ColorTokens.TextHighDark,
    val textMediumDark: Color = ColorTokens.TextMediumDark,
    val textDisabledDark: Color = ColorTokens.TextDisabledDark,

    // Field
    val fieldWhite: Color = ColorTokens.FieldWhite,
    val frame: Color = ColorTokens.Frame,
    val fieldLow: Color = ColorTokens.FieldLow,
    val background: Color = ColorTokens.Background,
    val contentBackground: Color = ColorTokens.ContentBackground,

    // Line
    val line: Color = ColorTokens.Line,

    val kuma: Color = ColorTokens.Kuma,
    val pink: Color = ColorTokens.Pink,
    val forestGreen: Color = ColorTokens.ForestGreen,

    // State / control
    val statePositiveDefault: Color = ColorTokens.StatePositiveDefault,
    val controlNegativeDefault: Color = ColorTokens.ControlNegativeDefault,

    // ポイント獲得画面
    val pointEarnTopBarBackground: Color = ColorTokens.PointEarnTopBarBackground,
    val pointEarnTopBarShadow: Color = ColorTokens.PointEarnTopBarShadow,

    // Loading
    val screenLoadingBackground: Color = ColorTokens.ScreenLoadingBackground,
) {
    // Maps primaryDark and secondaryDark to the variant slots, and fills both background and
    // surface with fieldWhite instead of the background field. The on-colors are hard-coded white
    // or black, so changing textHigh or the dark text colors has no effect here, and isLight is
    // always true.
    internal fun materialize2(): Colors =
        Colors(
            primary = primary,
            primaryVariant = primaryDark,
            secondary = secondary,
            secondaryVariant = secondaryDark,
            background = fieldWhite,
            surface = fieldWhite,
            error = textError,
            onPrimary = Color.White,
            onSecondary = Color.White,
            onBackground = Color.Black,
            onSurface = Color.Black,
            onError = Color.White,
            isLight = true,
        )

    // Sets primaryContainer to primary itself, so container components match primary, and
    // background again uses fieldWhite. Content on surfaces takes textHigh, and variant content
    // takes textMedium. Any role not named here, such as onPrimary or tertiary, keeps
    // lightColorScheme's own default instead of a token.
    internal fun materialize(): androidx.compose.material3.ColorScheme =
        lightColorScheme(
            // primary系
            primary = primary,
            primaryContainer = primary,

            // secondary系
            secondary = secondary,

            // background系
            background = fieldWhite,

            // surface系
            surface = fieldWhite,
            onSurface = textHigh,
            onSurfaceVariant = textMedium,

            // error系
            error = textError,
        )
}
