/*
 * Holds the app's text styles in one value and converts it to Material 3's and Material 2's type
 * scales, so components from either library get the same sizes. The mappings differ: Material 3's
 * titleLarge takes h6Bold, while Material 2's h6 takes plain h6. Defaults such as h6Bold, header
 * and textS3TextMBold are built from earlier parameters, so overriding a base style carries into
 * them unless they are also passed. For example, Typography(h6 = TextStyle(fontSize = 22.sp))
 * gives h6Bold and header at 22sp bold with no line height. The two composition locals at the end
 * hold the default typography and color scheme.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The theme's text styles; each Bold style is its plain one in bold.
 */
data class Typography(
    val h3Bold: TextStyle = TextStyle(fontSize = 48.sp, lineHeight = 56.sp, fontWeight = FontWeight.Bold),
    val h4Bold: TextStyle = TextStyle(fontSize = 34.sp, lineHeight = 40.sp, fontWeight = FontWeight.Bold),
    val h5Bold: TextStyle = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    val h6: TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 28.sp),
    val h6Bold: TextStyle = h6.copy(fontWeight = FontWeight.Bold),
    val header: TextStyle = h6Bold,
    val subtitle1: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
    val subtitle1Bold: TextStyle = subtitle1.copy(fontWeight = FontWeight.Bold),
    val subtitle2: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val subtitle2Bold: TextStyle = subtitle2.copy(fontWeight = FontWeight.Bold),
    val textS3TextMBold: TextStyle = subtitle2Bold,
    val body1: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
    val body2: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val button: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val captionBold: TextStyle = caption.copy(fontWeight = FontWeight.Bold),
    val badge: TextStyle = TextStyle(fontSize = 10.sp, lineHeight = 12.sp, fontWeight = FontWeight.Bold),
) {
    // Maps onto Material 3's type scale.
    internal fun materialize(): androidx.compose.material3.Typography =
        androidx.compose.material3.Typography(
            displaySmall = h3Bold,
            headlineMedium = h4Bold,
            headlineSmall = h5Bold,
            titleLarge = h6Bold,
            titleMedium = subtitle1,
            titleSmall = subtitle2,
            bodyLarge = body1,
            bodyMedium = body2,
            bodySmall = caption,
            labelLarge = button,
            labelMedium = captionBold,
            labelSmall = badge,
        )

    // Maps onto Material 2's type scale.
    internal fun materialize2(): androidx.compose.material.Typography =
        androidx.compose.material.Typography(
            h3 = h3Bold,
            h4 = h4Bold,
            h5 = h5Bold,
            h6 = h6,
            subtitle1 = subtitle1,
            subtitle2 = subtitle2,
            body1 = body1,
            body2 = body2,
            button = button,
            caption = caption,
        )
}

/**
 * Without a provider, readers get Typography() with the defaults above. Because the local is
 * static, providing a new value recomposes everything under the provider.
 */
val LocalTypography = staticCompositionLocalOf { Typography() }

/**
 * Colors follow the same pattern: a default-constructed ColorScheme is returned wherever none is
 * provided.
 */
val LocalColorScheme = staticCompositionLocalOf { ColorScheme() }
