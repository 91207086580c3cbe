/*
 * Lists the stamp background variants, each tied to the drawable that StampBackground paints for
 * it.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.annotation.DrawableRes
import jp.lorvizo.townwifi.ui.R

enum class StampBackgroundState(@DrawableRes val resId: Int) {
    Morning(R.drawable.stamp_background_morning),
    Noon(R.drawable.stamp_background_noon),
    Evening(R.drawable.stamp_background_evening),
    Night(R.drawable.stamp_background_night),
    Xmas(R.drawable.stamp_background_xmas),
}
