/*
 * Shows the point-spend FAQ list by wiring PointSpendFaqContent to the caller's callbacks: the top
 * bar's back action calls onBack, and item taps and the help action become navigations to a Detail
 * route carrying that item or to the Help route.
 */
package jp.lorvizo.townwifi.screen.point.spend.faq

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqContent
import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqRoute
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

/** ポイント利用FAQ の一覧を表示するScreen。*/
@Composable
fun PointSpendFaqScreen(onBack: () -> Unit, onNavigate: (Route<*>) -> Unit) {
    val navigation = TopAppBarNavigation.Back(onBack)
    PointSpendFaqContent(
        navigation = navigation,
        onDetail = { item ->
            onNavigate(PointSpendFaqRoute.Detail(item))
        },
        onHelp = { onNavigate(PointSpendFaqRoute.Help) },
        modifier = Modifier.fillMaxSize(),
    )
}
