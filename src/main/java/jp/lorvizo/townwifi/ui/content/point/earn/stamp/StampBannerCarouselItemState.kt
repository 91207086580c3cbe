/*
 * Pairs a stamp banner with its loaded drawable for one carousel item.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.graphics.drawable.Drawable
import jp.lorvizo.townwifi.model.StampBanner

internal data class StampBannerCarouselItemState(
    val banner: StampBanner,
    val drawable: Drawable,
) {
    val eventPattern get() = banner.eventPattern
}
