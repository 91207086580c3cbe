/*
 * Redeclares the six MaxAdListener callbacks with non-null MaxAd, MaxError and ad unit id
 * parameters, giving app code one listener type to implement.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

interface AppLovinAdListener : MaxAdListener {

    override fun onAdLoaded(maxAd: MaxAd)

    override fun onAdDisplayed(maxAd: MaxAd)

    override fun onAdHidden(maxAd: MaxAd)

    override fun onAdClicked(maxAd: MaxAd)

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError)

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError)
}
