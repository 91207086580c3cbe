/*
 * Singleton banner callback whose invoke ignores its argument entirely.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import jp.lorvizo.townwifi.model.StampBanner

internal object StampBannerCarouselLambda : (StampBanner) -> Unit {
    override fun invoke(banner: StampBanner) {}
}
