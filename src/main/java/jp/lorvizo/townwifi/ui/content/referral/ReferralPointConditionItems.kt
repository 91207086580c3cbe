/*
 * Lists the referring friend's three conditions as a numbered bullet list in body2 text. Only the
 * third string takes a format argument, which is the destPoints count; the first two are fixed
 * text.
 */
package jp.lorvizo.townwifi.ui.content.referral

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletStyle

internal class ReferralPointConditionItems(private val destPoints: Int) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // List order is display order, so the entry carrying destPoints always comes last. For
        // example, destPoints 300 is formatted into the third string only.
        FigmaBulletList(
            values = listOf(
                stringResource(id = R.string.referral_point_friend_condition_1),
                stringResource(id = R.string.referral_point_friend_condition_2),
                stringResource(id = R.string.referral_point_friend_condition_3, destPoints)
            ),
            style = FigmaBulletStyle.Number,
            textStyle = UiTheme.typography.body2,
        )
    }
}
