package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd

import jp.lorvizo.townwifi.domain.manager.ad.VideoAd

/**
 * Network name and creative ID come from the receiver, while revenue values come from loadedAd.
 */
internal fun MaxAd.toVideoAd(loadedAd: MaxAd): VideoAd {
    return VideoAd(
        adNetwork = networkName,
        creativeId = creativeId,
        revenue = loadedAd.revenue,
        revenuePrecision = loadedAd.revenuePrecision
    )
}
