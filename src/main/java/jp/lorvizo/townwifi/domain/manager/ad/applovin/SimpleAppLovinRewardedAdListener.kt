package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward

/**
 * Interface for listening to AppLovin reward ad life cycle events.
 * This is a simplified version of [AppLovinRewardedAdListener] that ignores
 * user reward events.
 */
interface SimpleAppLovinRewardedAdListener : SimpleAppLovinAdListener, AppLovinRewardedAdListener {
    /**
     * Empty default, so implementers that only track life cycle events need not handle rewards.
     */
    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {}
}
