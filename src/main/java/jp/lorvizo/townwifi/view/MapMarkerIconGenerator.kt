/*
 * Turns map marker items into bitmaps: clusters are drawn as a number on a primary-coloured oval
 * by IconGenerator, while single points load a drawable resource whose name is built from the
 * item's fields. Every result goes through one in-memory map keyed by cluster label or resource
 * name, so repeated markers reuse the same bitmap.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.toBitmap

import com.google.maps.android.R
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView

import jp.lorvizo.townwifi.extensions.getDrawableCompat
import jp.lorvizo.townwifi.extensions.getPrimaryColor
import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.realm.Wifi

class MapMarkerIconGenerator(private val context: Context) {

    /**
     * Never cleared, so it grows by one entry per distinct key; a null result is stored, but
     * getOrPut treats null as absent, so that key is computed again on the next call.
     */
    private val cache = mutableMapOf<String, Bitmap?>()

    private val iconGenerator: IconGenerator by lazy {
        IconGenerator(context).apply {
            setContentView(makeClusterView(context))
            setTextAppearance(R.style.amu_ClusterIcon_TextAppearance)
            setBackground(makeClusterBackground())
        }
    }

    fun create(item: MapMarkerItem): Bitmap? = when (item) {
        is MapMarkerItem.Cluster -> {
            // Exact counts are shown as they are, otherwise the bucket with a plus: 23 points in
            // bucket 20 give "20+" and key ic_cluster_20+, while 10 points in bucket 10 give "10".
            val label = if (item.numPoints == item.bucket) "${item.numPoints}" else "${item.bucket}+"
            getOrPut("ic_cluster_$label") { iconGenerator.makeIcon(label) }
        }
        is MapMarkerItem.SinglePoint.WifiLocation -> getDrawable(getMarkerIconName(item))
        is MapMarkerItem.SinglePoint.UsenStoreLocation -> getDrawable(getMarkerIconName(item))
    }

    private fun getDrawable(name: String): Bitmap? = getOrPut(name) {
        // Resolves the name against the fixed package string rather than the context's package
        // name.
        val id = context.resources.getIdentifier(name, "drawable", "jp.lorvizo.townwifi")
        val drawable = context.getDrawableCompat(id)
        drawable?.toBitmap()
    }

    private fun getOrPut(key: String, creator: (key: String) -> Bitmap?): Bitmap? = cache.getOrPut(key) { creator(key) }

    private fun makeClusterView(context: Context): View {
        return SquareTextView(context).apply {
            // IconGenerator finds the label view by this id to write the cluster text into it.
            id = R.id.amu_text
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 12 dp converted to pixels, e.g. 24 px at density 2.0.
            val twelveDpi = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi)
        }
    }

    private fun makeClusterBackground(): Drawable {
        val clusterBackground = ShapeDrawable(OvalShape())
        clusterBackground.paint.color = context.getPrimaryColor()
        return clusterBackground
    }

    companion object {
        private const val DEFAULT_CATEGORY = "etc"
        /**
         * Any id not listed also maps to the default through withDefault, which getValue honours:
         * id 2 with 3 stars gives ic_map_cafe3, id 42 gives ic_map_etc3.
         */
        private val categories = mapOf(
            1 to DEFAULT_CATEGORY,
            2 to "cafe",
            3 to "convenience",
            4 to DEFAULT_CATEGORY,
            5 to DEFAULT_CATEGORY,
            6 to DEFAULT_CATEGORY,
            7 to DEFAULT_CATEGORY,
            8 to DEFAULT_CATEGORY,
            9 to DEFAULT_CATEGORY,
            10 to DEFAULT_CATEGORY,
            11 to "cafe"
        ).withDefault { DEFAULT_CATEGORY }

        private fun getMarkerIconName(location: MapMarkerItem.SinglePoint.WifiLocation): String {
            // this wifi id gets its own Wi2 icon set
            return if (location.wifiId == Wifi.WI2_ID) "ic_map_wi2_${location.stars}"
            else "ic_map_${categories.getValue(location.categoryId)}${location.stars}"
        }

        private fun getMarkerIconName(location: MapMarkerItem.SinglePoint.UsenStoreLocation): String {
            return "ic_map_usen${location.stars}"
        }
    }
}
