/*
 * Holds a composable lambda that renders StampBannerCarousel with a fixed list of three
 * StampBanner entries, each giving an image URL, a tap URL and a tracking name. The carousel gets
 * 16dp of vertical padding and no horizontal padding, and its tap callback is empty.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.StampBanner

object `ComposableSingletons$StampBannerCarouselKt` {
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // remember keeps one list instance across recompositions, so the carousel is not handed a
        // newly built list each time this lambda recomposes.
        val banners: List<StampBanner> = remember {
            listOf<StampBanner>(
                StampBanner(
                    bannerImageUrl = "https://cdn.example/images/point/banner/v1/mineo-free-giga.png",
                    tapUrl = "https://www.example/",
                    tapTrackName = "mineo_giga",
                ),
                StampBanner(
                    bannerImageUrl = "https://cdn.example/images/point/banner/v1/povo-free-giga-v2.png",
                    tapUrl = "https://www.example/",
                    tapTrackName = "povo_free_giga",
                ),
                StampBanner(
                    bannerImageUrl = "https://cdn.example/images/point/banner/v1/paypay.png",
                    tapUrl = "https://www.example/",
                    tapTrackName = "paypay",
                ),
            )
        }
        // onTapBanner ignores its argument, so tapping a banner here opens nothing and records
        // nothing.
        StampBannerCarousel(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            banners = banners,
            onTapBanner = {  })
    }
}
