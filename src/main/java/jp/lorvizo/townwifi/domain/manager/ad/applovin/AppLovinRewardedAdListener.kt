/*
 * Joins the app's AppLovinAdListener with MAX rewarded callbacks and gives the deprecated video
 * start and complete callbacks empty bodies.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

interface AppLovinRewardedAdListener : AppLovinAdListener, MaxRewardedAdListener {

    @Deprecated("deprecated by MaxRewardedAdListener", ReplaceWith("null"))
    override fun onRewardedVideoStarted(maxAd: MaxAd) = Unit

    @Deprecated("deprecated by MaxRewardedAdListener", ReplaceWith("null"))
    override fun onRewardedVideoCompleted(maxAd: MaxAd) = Unit

    /**
     * This is redeclared without a body, so every implementer must handle the reward itself.
     */
    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward)
}
