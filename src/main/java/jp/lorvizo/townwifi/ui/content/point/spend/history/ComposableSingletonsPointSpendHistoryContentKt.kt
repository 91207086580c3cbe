/*
 * Holds four composable lambdas as properties of a single object, so each lambda is created once
 * and then reused. Two of them render PointSpendHistoryHeadingItem: one in a column scope and one
 * as a lazy list item. The third is a lazy list item that shows a full-width, centered
 * empty-history message, using a string resource plus the theme's medium text color and subtitle2
 * style. The fourth remembers a fixed state and passes it to PointSpendHistoryContent at full
 * size. Its navigation and its five callback arguments are empty lambdas, so none of them does
 * anything.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import org.joda.time.LocalDate

/**
 * The suppression is needed because the property names are backquoted and contain hyphens, which
 * breaks the usual property naming rule and would otherwise raise a warning.
 */
@Suppress("ObjectPropertyName")
object ComposableSingletonsPointSpendHistoryContentKt {
    /** Lambda-1 */
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        PointSpendHistoryHeadingItem()
    }

    /** Lambda-2 */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        PointSpendHistoryHeadingItem()
    }

    /** Lambda-3 */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.point_spend_history_empty_message),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.subtitle2,
            textAlign = TextAlign.Center
        )
    }

    /** Lambda-4 */
    internal val `lambda-4`: @Composable () -> Unit = {
        val modifier = Modifier.fillMaxSize()
        val state = remember {
            // The state is built inside remember, so recomposition reuses one instance instead of
            // rebuilding the list each time. Loading is Idle and content is Loaded with three
            // entries. Each id joins the program code and a number, as in "paypay:1". Spent
            // amounts are stored as negative numbers such as -28400. Only the dotmoney entry has a
            // pointDisplayUrl; the other two leave it null.
            PointSpendHistoryUiState(
                PointSpendHistoryUiState.LoadingState.Idle,
                PointSpendHistoryUiState.ContentState.Loaded(
                    listOf(
                        PointSpendHistory(
                            id = "povo:1",
                            loyaltyProgramCode = "povo",
                            loyaltyProgramTitle = "povo2.0データ1GB(7日間)",
                            displayImageUrl = "https://points.example/static/exchange/image/povo.svg",
                            spentDate = LocalDate(2024, 4, 12),
                            spentAmount = -28400,
                            pointDisplayUrl = null
                        ),
                        PointSpendHistory(
                            id = "dotmoney:1",
                            loyaltyProgramCode = "dotmoney",
                            loyaltyProgramTitle = "ドットマネー経由",
                            displayImageUrl = "https://points.example/static/exchange/image/v2/dotmoney.svg",
                            spentDate = LocalDate(2024, 4, 11),
                            spentAmount = -30000,
                            pointDisplayUrl = "https://points.example/exchange/dotmoney"
                        ),
                        PointSpendHistory(
                            id = "paypay:1",
                            loyaltyProgramCode = "paypay",
                            loyaltyProgramTitle = "PayPayポイント",
                            displayImageUrl = "https://points.example/static/exchange/image/v2/paypay.png",
                            spentDate = LocalDate(2024, 4, 11),
                            spentAmount = -30000,
                            pointDisplayUrl = null
                        )
                    )
                )
            )
        }
        PointSpendHistoryContent(
            state,
            TopAppBarNavigation.Close {  },
            {  },
            {  },
            {  },
            {  },
            {  },
            modifier = modifier
        )
    }
}
