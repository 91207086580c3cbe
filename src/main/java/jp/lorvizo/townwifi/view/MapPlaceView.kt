/*
 * Shows one MapPlace in an inflated data-binding layout. setPlace copies the place's fields into
 * binding variables, formatting the speed, website and SSIDs for display, and wires the two
 * buttons to the Listener. The listener is read when a button is clicked, so it may be set before
 * or after setPlace.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import jp.lorvizo.townwifi.databinding.ViewMapPlaceBinding
import jp.lorvizo.townwifi.extensions.kilobytes
import jp.lorvizo.townwifi.extensions.megabytes
import jp.lorvizo.townwifi.model.MapPlace

class MapPlaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {

        fun onClickWebsite(url: String, place: MapPlace)

        fun onClickNavigation(latLng: LatLng, place: MapPlace)
    }

    private val binding = ViewMapPlaceBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null

    init {
        // 背景色を白にする
        setBackgroundColor(Color.WHITE)
    }

    fun setPlace(place: MapPlace) {
        binding.imageUrl = place.imageUrl
        binding.name = place.name
        binding.stars = place.stars
        // Missing speeds and speeds below 1.kilobytes become null. The rest are divided by 1024
        // once for KB/s or twice for MB/s, so 1536 between the thresholds shows as 1.50 KB/s.
        binding.speed = place.bps?.takeUnless { it < 1.kilobytes }?.toDouble()?.let {
            if (it < 1.megabytes) {
                "%.02f KB/s".format(it / 1024.0)
            } else {
                "%.02f MB/s".format(it / 1024.0 / 1024.0)
            }
        }
        binding.category = place.category
        binding.address = place.address
        // Only the shown text loses its scheme; the click handler still passes the full
        // websiteUrl.
        binding.website = place.websiteUrl?.removePrefix("http://")?.removePrefix("https://")
        // An empty list gives null rather than an empty string, and two SSIDs show as "A / B".
        binding.ssid = place.ssids.takeIf { it.isNotEmpty() }?.joinToString(" / ")

        // Each call replaces the earlier handlers, so clicks always refer to the latest place.
        binding.bWebsite.setOnClickListener {
            place.websiteUrl?.let { listener?.onClickWebsite(it, place) }
        }
        binding.bNavigate.setOnClickListener {
            listener?.onClickNavigation(place.latLng, place)
        }
    }
}
