/*
 * Keeps the map's markers in step with map clusters read from a database, and draws the icon for
 * each marker. Cluster queries, updates and cleanup go straight to DatabaseManager. renderMarkers
 * compares the requested clusters with MarkerCache: it removes markers that are no longer wanted
 * and adds markers for new clusters. Clusters with many points get a round count icon from
 * IconGenerator, and single points become MarkerItems whose type, category and stars choose a
 * drawable. Each generated bitmap is cached, so it is drawn only once per key.
 */
package jp.lorvizo.townwifi.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView

import jp.lorvizo.townwifi.R

import timber.log.Timber

class ClusterManager(val context: Context) {
    private val iconGenerator = IconGenerator(context)
    /**
     * Keyed by bucket value rather than exact point count, so all clusters in one bucket share a
     * bitmap.
     */
    private val clusterIconCache = mutableMapOf<Int, Bitmap>()
    /**
     * Keyed by "categoryId_stars", the two values that choose the drawable.
     */
    private val wifiLocationIconCache = mutableMapOf<String, Bitmap>()
    private val usenStoreIconCache = mutableMapOf<Int, Bitmap>()
    private val density = context.resources.displayMetrics.density
    private val db = DatabaseManager(context)
    private val markerCache = MarkerCache()

    /**
     * IconGenerator applies the text appearance to the amu_text view inside its content view, so
     * the view must be installed before the style is set.
     */
    init {
        iconGenerator.setContentView(makeSquareTextView(context))
        iconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance)
        iconGenerator.setBackground(makeClusterBackground())
    }

    fun updateDB(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        Timber.d("updating DB")
        db.update(onSuccess, onError)
    }

    fun getClusters(
        west: Double, south: Double, east: Double, north: Double,
        zoom: Int,
        onSuccess: (List<Cluster>) -> Unit, onError: (Throwable) -> Unit
    ) {
        return db.getClusters(west, south, east, north, zoom, onSuccess, onError)
    }

    fun clean() {
        return db.clean()
    }

    fun renderMarkers(map: GoogleMap, clusters: List<Cluster>) {
        val clusterSet = clusters.toSet()
        // The subtraction builds a new set, so removing cache entries inside the loop does not
        // disturb the iteration. Clusters are compared by equality, so a cluster present in both
        // lists keeps its existing marker.
        for (c in markerCache.getClusterSet() - clusterSet) {
            markerCache.remove(c)?.marker?.remove()
        }
        // The cache now holds only clusters that are also in the new list, so this leaves just the
        // clusters that still need a marker.
        val newClusters = clusterSet - markerCache.getClusterSet()
        // Only clusters with more than one point get a count icon; single points are handled
        // below, and a numPoint below 1 gets no marker.
        newClusters.filter { it.numPoint > 1 }.forEach { c ->
            val marker = map.addMarker(
                MarkerOptions()
                    .position(c.latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(findOrCreateMarkerIcon(c)))
            )
            markerCache.put(c, ItemMarker(null, marker))
        }

        // The database turns single-point clusters into items, and a marker is added only for each
        // item it returns.
        db.getMarkerItems(newClusters.filter { it.numPoint == 1 }).forEach { item ->
            val marker = map.addMarker(
                MarkerOptions()
                    .position(item.cluster.latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(findOrCreateMarkerIcon(item.cluster, item)))
            )
            Timber.d("layout - ${item.name} ${item.cluster.latLng}")
            markerCache.put(item.cluster, ItemMarker(item, marker))
        }
    }

    /**
     * Returns null both for count markers, which store no item, and for markers this cache does
     * not know.
     */
    fun getMarkerItem(marker: Marker): MarkerItem? {
        return markerCache.getItemMarker(marker)?.item
    }

    /**
     * When item is null, the marker is a cluster; otherwise the item's subtype picks the icon
     * family.
     */
    private fun findOrCreateMarkerIcon(c: Cluster, item: MarkerItem? = null): Bitmap {
        return when (item) {
            null -> findOrCreateClusterMarkerIcon(c)
            is MarkerItem.WifiLocation -> findOrCreateWifiLocationMarkerIcon(item)
            is MarkerItem.UsenStore -> findOrCreateUsenStoreMarkerIcon(item)
        }
    }

    private fun findOrCreateWifiLocationMarkerIcon(item: MarkerItem.WifiLocation): Bitmap {
        return wifiLocationIconCache.getOrPut("${item.categoryId}_${item.stars}") {
            val imageName = WifiCategory.getImageName(item.categoryId, item.stars)
            // Looks up a drawable by the derived name in the app's package, so each drawable name
            // must exist as a resource.
            val resId = context.resources.getIdentifier(imageName, "drawable", "jp.lorvizo.townwifi")
            getBitmap(context, resId)
        }
    }

    private fun findOrCreateUsenStoreMarkerIcon(item: MarkerItem.UsenStore): Bitmap {
        return usenStoreIconCache.getOrPut(item.stars) {
            val imageName = "ic_map_usen${item.stars}"
            val resId = context.resources.getIdentifier(imageName, "drawable", "jp.lorvizo.townwifi")
            getBitmap(context, resId)
        }
    }

    /**
     * For example, 73 points gives bucket 50 and the text "50+", while 7 points gives bucket 7 and
     * the text "7".
     */
    private fun findOrCreateClusterMarkerIcon(c: Cluster): Bitmap {
        val bucket = getBucket(c)
        return clusterIconCache.getOrPut(bucket) {
            iconGenerator.makeIcon(getClusterText(bucket))
        }
    }

    private fun makeSquareTextView(context: Context): SquareTextView {
        return SquareTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            id = R.id.amu_text
            // Converts 12dp to pixels; at density 2.0 the padding is 24px on each side.
            val twelveDpi = (12 * density).toInt()
            setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi)
        }
    }

    private fun makeClusterBackground(): Drawable {
        val outline = ShapeDrawable(OvalShape())
        outline.paint.color = ContextCompat.getColor(context, R.color.colorPrimary)

        return LayerDrawable(arrayOf<Drawable>(outline))
    }

    private fun getClusterText(bucket: Int): String {
        // Counts below the first bucket are shown exactly. Bucket 10 itself is shown as "10+"
        // because it is not below 10.
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else "${bucket}+"
    }

    /**
     * Returns the largest bucket that does not exceed the count. For 300000 points no bucket in
     * the loop matches, so the function returns 200000.
     */
    private fun getBucket(c: Cluster): Int {
        val size = c.numPoint
        if (size <= BUCKETS[0]) {
            return size
        }
        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }
        return BUCKETS[BUCKETS.size - 1]
    }

    private data class ItemMarker(
        val item: MarkerItem?,
        val marker: Marker
    )

    /**
     * Two maps, kept in step by put and remove, let a lookup go from a cluster to its marker or
     * from a tapped marker back to its cluster.
     */
    private class MarkerCache {
        private val clusterMarkers = HashMap<Cluster, ItemMarker>()
        private val markerClusters = HashMap<Marker, Cluster>()

        fun put(cluster: Cluster, itemMarker: ItemMarker) {
            clusterMarkers[cluster] = itemMarker
            markerClusters[itemMarker.marker] = cluster
        }

        fun remove(cluster: Cluster): ItemMarker? {
            val itemMarker = clusterMarkers.remove(cluster)
            if (itemMarker != null) {
                markerClusters.remove(itemMarker.marker)
            }
            return itemMarker
        }

        /**
         * Returns the map's live key view, so the result changes whenever the cache changes.
         */
        fun getClusterSet(): MutableSet<Cluster> {
            return clusterMarkers.keys
        }

        fun getItemMarker(marker: Marker): ItemMarker? {
            val cluster = markerClusters[marker]
            return cluster?.let { clusterMarkers[it] }
        }
    }

    companion object {
        /**
         * getBucket depends on these values being in ascending order.
         */
        private val BUCKETS = arrayOf(10, 50, 100, 200, 1_000, 5_000, 10_000, 25_000, 50_000, 100_000, 200_000)

        private fun getBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap {
            val drawable = AppCompatResources.getDrawable(context, drawableId)
                ?: throw IllegalArgumentException("invalid drawable: $drawableId")
            // The bitmap is drawn at the drawable's intrinsic pixel size, and a missing drawable
            // throws instead of returning a blank image.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
