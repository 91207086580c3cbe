/*
 * Shows one spend-point FAQ item as a full-screen detail view, with a back button that calls
 * onBack; the screen holds no state of its own.
 */
package jp.lorvizo.townwifi.screen.point.spend.faq.detail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqItem
import jp.lorvizo.townwifi.ui.content.point.spend.faq.detail.PointSpendFaqDetailContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

@Composable
fun PointSpendFaqDetailScreen(
    item: PointSpendFaqItem,
    onBack: () -> Unit,
) {
    // The item is passed through unchanged, so the content decides how to lay it out.
    PointSpendFaqDetailContent(
        modifier = Modifier
            .fillMaxSize(),
        navigation = TopAppBarNavigation.Back(onBack),
        item = item,
    )
}
