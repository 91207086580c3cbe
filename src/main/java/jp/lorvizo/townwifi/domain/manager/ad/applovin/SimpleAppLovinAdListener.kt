/*
 * Gives every AppLovinAdListener callback an empty body, so an implementer overrides only the
 * events it needs and ignores the others.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

interface SimpleAppLovinAdListener : AppLovinAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
    }
}
