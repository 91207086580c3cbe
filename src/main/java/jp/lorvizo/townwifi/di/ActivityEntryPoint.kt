/*
 * Lets code that holds an Activity but is not injected fetch AppLovinMrecAdViewPool from that
 * Activity's Hilt component; from requires an Activity that Hilt has set up, such as one marked
 * @AndroidEntryPoint.
 */
package jp.lorvizo.townwifi.di

import android.app.Activity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.components.ActivityComponent
import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinMrecAdViewPool

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ActivityEntryPoint {
    // 取得したいActivityスコープのBean
    val appLovinMrecAdViewPool: AppLovinMrecAdViewPool

    companion object {
        // Activityのcontextから取得するメソッド
        fun from(activity: Activity): ActivityEntryPoint {
            return EntryPointAccessors.fromActivity(activity, ActivityEntryPoint::class.java)
        }
    }
}
