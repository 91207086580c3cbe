package jp.lorvizo.townwifi.ui.content.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * オンボーディング画面のレイアウト
 */
object OnboardingLayout {

    /**
     * Shared horizontal inset, so the heading, the content and the bottom button all line up on
     * the same left and right edges.
     */
    val PaddingHorizontal = 32.dp

    /** 見出しのパディング */
    val HeadingPadding = PaddingValues(
        start = PaddingHorizontal,
        top = 40.dp,
        end = PaddingHorizontal
    )

    /** オンボーディング本来のコンテント部のパッディング */
    fun contentPadding(
        top: Dp = 32.dp,
        bottom: Dp = 32.dp,
        horizontal: Dp = PaddingHorizontal
    ): PaddingValues = PaddingValues(
        start = horizontal,
        top = top,
        end = horizontal,
        bottom = bottom
    )

    /** コンテント部のデフォルト値 */
    val ContentPadding = contentPadding()

    /**
     * The bottom button sits 8dp below the content and 32dp above the screen edge.
     */
    val BottomButtonPadding = PaddingValues(
        start = PaddingHorizontal,
        top = 8.dp,
        end = PaddingHorizontal,
        bottom = 32.dp
    )

}
