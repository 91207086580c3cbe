/*
 * Binding adapters that each map one layout value onto one view property. The layouts pass raw
 * values such as booleans, resource ids, dates and colors.
 */
package jp.lorvizo.townwifi.extensions

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import android.content.res.ColorStateList
import coil.load
import java.util.Date

// The binding adapters the layouts' expressions call (the binding classes call them as DatabindingKt.*).

fun visibleIf(view: View, isVisible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun goneIf(view: View, isGone: Boolean) = visibleIf(view, !isGone)

fun visibleIfPresent(view: View, value: Any?) = visibleIf(view, value != null)

fun textId(view: TextView, resId: Int) {
    // Id 0 means no resource and clears the text; setText(0) would throw
    // Resources.NotFoundException.
    if (resId == 0) view.text = null else view.setText(resId)
}

fun boldIf(view: TextView, isBold: Boolean) {
    view.setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
}

fun humanReadableDate(view: TextView, date: Date?) {
    // The text is relative, such as "5 minutes ago", at minute resolution; a null date clears the
    // text.
    view.text = date?.let { DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) }
}

fun srcId(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}

fun tintColor(view: ImageView, color: Int) {
    ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
}

fun drawableLeftId(view: TextView, resId: Int) {
    // The drawable goes on the start side, which is the left only in left-to-right layouts; 0
    // leaves the other sides empty.
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}

fun ImageView.loadImage(url: String?) {
    // A null or empty url clears the image without starting a load.
    if (url.isNullOrEmpty()) setImageDrawable(null) else load(url)
}
