/*
 * Draws the support group as a full-width titled section with three rows: guide, help and
 * feedback. Each row is labelled from string resources and handed a click handler that
 * trackOnClick builds from ButtonName.Detail, a pattern string and the matching constructor
 * callback.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * サポート: 利用ガイド / ヘルプ / フィードバック
 */
internal class OtherSupportSectionItem(
    private val onGuideClick: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val onFeedbackClick: () -> Unit,
) {
    /**
     * Because invoke is an extension on LazyItemScope, it can run only where such a receiver is in
     * scope, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        OtherSection(
            label = stringResource(R.string.other_section_support),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Every row shares ButtonName.Detail, so the pattern string is the only value that
            // tells this guide tap apart from the others in the tracking call.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_guide),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("guide"),
                    onClick = onGuideClick,
                ),
            )
            // The help row is wired the same way as the guide row, with its own pattern and
            // callback.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_help),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("help"),
                    onClick = onHelpClick,
                ),
            )
            // The rows appear in the order written, so feedback is the last row in the section.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_feedback),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("feedback"),
                    onClick = onFeedbackClick,
                ),
            )
        }
    }
}
