/*
 * Builds the main my-page screen: a fixed header with the phone number and a change-number link
 * sits above a scrolling column. The column shows plan content, the daytime benefit section and a
 * logout button. The constructor holds all the data and callbacks, and invoke only takes the
 * padding. The mypita plan wins over the mysoku plan, and when both are null only the benefit
 * section and logout button appear.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.MineoPlanMypita
import jp.lorvizo.townwifi.model.MineoPlanMysoku
import jp.lorvizo.townwifi.model.MineoStatus
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.widget.trackOnClick

internal class MineoMainMyPageContentBody(
    private val phoneNumber: String,
    private val canChangeNumber: Boolean,
    private val navigateToChangeNumber: () -> Unit,
    private val mypitaPlan: MineoPlanMypita?,
    private val status: MineoStatus,
    private val userInteractionEnabled: Boolean,
    private val onExchangeDialogOpen: (MineoExchangePoints) -> Unit,
    private val mysokuPlan: MineoPlanMysoku?,
    private val onBlogOpen: () -> Unit,
    private val onLogoutDialogOpen: () -> Unit,
) {
    /**
     * contentPadding goes only to the scrolling column, not to the header, so the header is never
     * inset by it.
     */
    @Composable
    operator fun invoke(
        contentPadding: PaddingValues,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MainHeader(
                phoneNumber = phoneNumber,
                canChangeNumber = canChangeNumber,
                onChangeNumberLinkClick = navigateToChangeNumber,
            )
            // weight(1f) gives this column all the height left below the header, so only this part
            // scrolls. The paddings stack in order, so with a 24dp contentPadding top the content
            // starts 24 + 16 = 40dp down. Sections are spaced 32dp apart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The null checks smart-cast the plans. If both plans are set, only the mypita
                // branch runs, and status is read only here.
                if (mypitaPlan != null) {
                    MypitaPlanContent(mypitaPlan = mypitaPlan)
                    // status.limitedPoints is passed on as the nearest limited points. Exchange
                    // buttons hand the chosen MineoExchangePoints to onExchangeDialogOpen.
                    ExchangePointContent(
                        userTotalPoints = status.userTotalPoints,
                        limitedTotalPoints = status.limitedTotalPoints,
                        nearestLimitedPoints = status.limitedPoints,
                        exchangePatterns = mypitaPlan.exchangePatterns,
                        userInteractionEnabled = userInteractionEnabled,
                        onExchangeButtonClick = onExchangeDialogOpen,
                    )
                } else if (mysokuPlan != null) {
                    MysokuPlanContent(mysokuPlan = mysokuPlan)
                }
                MineoBenefitDaytime(onBlogOpen)
                // The logout button does not log out directly. It passes onLogoutDialogOpen
                // through trackOnClick, tagged with ButtonName.LOGOUT.
                TextButton(
                    stringResource(R.string.mineo_logout),
                    modifier = Modifier.fillMaxWidth(),
                    size = TextButtonSize.Small,
                    onClick = trackOnClick(ButtonName.LOGOUT, onLogoutDialogOpen),
                )
            }
        }
    }
}
