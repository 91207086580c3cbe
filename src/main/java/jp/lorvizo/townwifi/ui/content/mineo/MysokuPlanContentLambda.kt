/*
 * Shows a mysoku plan as two MysokuPlanDetail entries, each given an icon, a label resource and a
 * value.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.MineoPlanMysoku
import jp.lorvizo.townwifi.ui.R

private class MysokuPlanContentLambda(
    private val mysokuPlan: MineoPlanMysoku,
) {
    /**
     * Emits the plan name with the capacity icon first, then the max data rate with the speed
     * icon. Both go straight into the caller's layout, so the parent decides how they are
     * arranged.
     */
    @Composable
    operator fun invoke() {
        MysokuPlanDetail(
            painterResource(R.drawable.ic_capacity),
            stringResource(R.string.mineo_main_mysoku_plan),
            mysokuPlan.planName,
        )
        MysokuPlanDetail(
            painterResource(R.drawable.ic_speed),
            stringResource(R.string.mineo_main_mysoku_speed),
            mysokuPlan.maxDataRate,
        )
    }
}
