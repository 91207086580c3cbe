package jp.lorvizo.townwifi.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.FirebaseHelper

// View helpers of the older screens.

/** Shows the view when [isVisible], else hides it (GONE). */
fun View.toggle(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@JvmName("toggleView")
fun toggle(view: View, isVisible: Boolean) = view.toggle(isVisible)

/** Runs [f] once, at the view's next layout. */
fun View.treeObserver(f: (View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            f(this@treeObserver)
        }
    })
}

/** The screen size in pixels. */
@Suppress("DEPRECATION")
fun getPoint(context: Context): Point =
    Point().also { (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }

fun dpToPx(context: Context, dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

fun Context.getDrawableCompat(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

/** The theme's primary text color. */
fun Context.getDefaultTextColor(): Int {
    val value = TypedValue()
    theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/** A vertical list showing [adapter]. */
fun RecyclerView.initialize(adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/** What the view shows, drawn into a bitmap; null before it is laid out. */
fun View.capture(): Bitmap? {
    if (width == 0 || height == 0) return null
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
}

fun Bitmap.saveToJpeg(file: File, quality: Int = 90): File =
    file.also { f -> f.outputStream().use { compress(Bitmap.CompressFormat.JPEG, quality, it) } }

/** On each click, tracks [event] and then runs [action]. */
fun View.doOnClick(event: FirebaseHelper.TrackEvent, action: () -> Unit) =
    setOnClickListener {
        FirebaseHelper.track(event)
        action()
    }

fun View.doOnClick(event: FirebaseEvent, action: () -> Unit) =
    setOnClickListener {
        FirebaseEventHelper.track(event)
        action()
    }
