/*
 * Builds the card menu row for one lazy list item, taking both badge values from OtherUiState at
 * composition and the two click callbacks given at construction.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * カード型メニュー列。
 *
 * 「メッセージ」と「ポイント/スタンプコレクション」をバッジ付きで並べる。
 */
internal class OtherMenuRowItem(
    private val uiState: OtherUiState,
    private val onMessageClick: () -> Unit,
    private val onPointStampCollectionClick: () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The width is filled first and then inset by 16dp on each side, so the row spans the list
        // minus the side margins.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
        // The arguments are positional, so each badge value sits beside its own callback; swapping
        // them would pair a badge with the other entry's handler.
        CardMenuRow(
            uiState.messageBadgeValue,
            onMessageClick,
            uiState.pointStampCollectionBadgeValue,
            onPointStampCollectionClick,
            modifier,
        )
    }
}
