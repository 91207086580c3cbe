/*
 * Adds empty expand and collapse callbacks on top of the empty base defaults.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd

interface SimpleAppLovinMrecAdListener : SimpleAppLovinAdListener, AppLovinMrecAdListener {
    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }
}
