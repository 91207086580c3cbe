/*
 * Defines the two tabs of the point-earning transaction screen, each with a string-resource label
 * and a pattern string, and makes them Parcelable so a selected tab can be stored in a Bundle.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.transaction

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PointEarnTransactionTab(
    @param:StringRes
    private val labelResId: Int,
    val eventPattern: String,
) : Parcelable {
    History(
        labelResId = R.string.point_earn_transaction_tab_history,
        eventPattern = "history",
    ),
    Interest(
        labelResId = R.string.point_earn_transaction_tab_interest,
        eventPattern = "interest",
    ),
    ;

    /**
     * Resolved through stringResource, so it can only be read during composition.
     */
    val label: String @Composable get() = stringResource(labelResId)
}
