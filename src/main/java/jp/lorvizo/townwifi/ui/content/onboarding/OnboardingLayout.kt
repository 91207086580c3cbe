/*
 * Builds an onboarding screen as a scrolling column with an optional heading, then the main
 * content, inside FigmaLayout, with an optional bottom slot. The OnboardingLayout object holds the
 * shared paddings that serve as defaults here. The String overload wraps the heading in Text and
 * passes everything to the slot overload. While the on-screen keyboard is visible, the bottom slot
 * is kept out of FigmaLayout and drawn at the end of the scrolling column instead, so it is never
 * shown in both places.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout

/**
 * オンボーディング画面のレイアウト
 */
object OnboardingLayout {

    /**
     * Horizontal inset shared by the heading, the default content padding and the bottom button
     * padding, so their left and right edges line up.
     */
    val paddingHorizontal = 32.dp

    /** 見出しのパディング */
    val headingPadding = PaddingValues(
        start = paddingHorizontal,
        top = 40.dp,
        end = paddingHorizontal
    )

    /** オンボーディング本来のコンテント部のパッディング */
    fun contentPadding(
        top: Dp = 32.dp,
        bottom: Dp = 32.dp,
        horizontal: Dp = paddingHorizontal
    ): PaddingValues = PaddingValues(
        start = horizontal,
        top = top,
        end = horizontal,
        bottom = bottom
    )

    /** コンテント部のデフォルト値 */
    val contentPadding = contentPadding()

    /**
     * Padding for the bottom button area: the shared horizontal inset, 8 dp above and 32 dp below.
     */
    val bottomButtonPadding = PaddingValues(
        start = paddingHorizontal,
        top = 8.dp,
        end = paddingHorizontal,
        bottom = 32.dp
    )

}

/**
 * Convenience overload that takes the heading as plain text; here the bottom slot is required,
 * while the slot overload accepts null for it.
 */
@Composable
fun OnboardingLayout(
    heading: String,
    bottom: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    contentPadding: PaddingValues = OnboardingLayout.contentPadding,
    content: @Composable () -> Unit,
) {
    OnboardingLayout(
        modifier = modifier,
        loading = loading,
        heading = {
            Text(heading)
        },
        bottom = bottom,
        contentPadding = contentPadding,
        content = content,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnboardingLayout(
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    heading: @Composable (() -> Unit)? = null,
    bottom: @Composable (() -> Unit)? = null,
    contentPadding: PaddingValues = OnboardingLayout.contentPadding,
    content: @Composable () -> Unit,
) {
    // Read during composition, so the keyboard showing or hiding recomposes this layout and
    // changes where the bottom slot is placed.
    val imeShown = WindowInsets.isImeVisible
    // Wraps the bottom slot in the button text style, so it looks the same in either position;
    // stays null when no bottom slot is given.
    val bn: @Composable (() -> Unit)? = bottom?.let {
        {
            ProvideTextStyle(
                value = UiTheme.typography.button,
            ) {
                bottom()
            }
        }
    }
    // systemBarsPadding and imePadding inset the whole layout from the system bars and the
    // keyboard; the deviceContentPadding passed back by FigmaLayout is applied inside the scroll.
    FigmaLayout(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        loading = loading,
        bottom = if (imeShown) {
            // Withheld from FigmaLayout while the keyboard is up, because the same slot is then
            // drawn at the end of the column.
            null
        } else {
            bn
        },
    ) { deviceContentPadding: PaddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(deviceContentPadding),
        ) {
            if (heading != null) {
                // The heading gets 40 dp of top padding and the h5Bold style; when heading is
                // null, the content starts directly below deviceContentPadding.
                Box(modifier = Modifier.padding(OnboardingLayout.headingPadding)) {
                    ProvideTextStyle(
                        value = UiTheme.typography.h5Bold,
                    ) {
                        heading()
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(contentPadding),
                propagateMinConstraints = true,
            ) {
                // Content defaults to the medium text color and the caption style; it can still
                // override these locals inside its own tree.
                CompositionLocalProvider(
                    LocalContentColor provides UiTheme.colors.textMedium,
                    LocalTextStyle provides UiTheme.typography.caption,
                ) {
                    content()
                }
            }
            // While the keyboard is shown, the bottom part moves into the scrollable content
            if (imeShown && bn != null) {
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    propagateMinConstraints = true,
                ) {
                    bn()
                }
            }
        }
    }
}
