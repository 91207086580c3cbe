/*
 * Simulates acquiring a stamp, for debugging: each call picks one SSID at random from a fixed
 * list, shows a toast, and looks up that SSID's Wifi in Realm. After three seconds it posts the
 * SSID, Wifi name and category id through the Retrofit instance qualified by PointApiRetrofit. It
 * then hands the deserialized promotion to the data source. The deserializer is built before the
 * request, so it already holds the SSID, carrier flag and Wifi it needs to read the response.
 */
package jp.lorvizo.townwifi.domain.usecase.debug

import android.content.Context
import android.widget.Toast
import javax.inject.Inject
import jp.lorvizo.townwifi.data.serializer.PromotionDeserializer
import jp.lorvizo.townwifi.data.source.PromotionDataSource
import jp.lorvizo.townwifi.di.PointApiRetrofit
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.model.realm.Wifi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

class DebugAcquireStampUseCase @Inject constructor(
    private val coroutineScope: CoroutineScope,
    @PointApiRetrofit private val retrofit: Retrofit,
    private val promotionDataSource: PromotionDataSource
) {

    operator fun invoke(context: Context) {
        coroutineScope.launch {
            val ssid = listOf(
                "LAWSON_Free_Wi-Fi",
                "AEON",
                "00_MCD-FREE-WIFI",
                "tobuzoowifi",
                "+Free_UESHIMA_WiFi",
                "0001docomo",
                "home-wifi-5G"
            ).random()
            val message = "3秒後に「$ssid」でスタンプを獲得します"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

            // Only Wi-Fi with automatic authentication is passed on
            val wifi: Wifi? = RealmHelper.getInstance().use { realm ->
                AccessPoint.findBySsid(realm, ssid)?.wifi
                    ?.copyFromRealm(realm)
                    ?.takeIf { it.getControlType().autoAuthentication }
            }
            val responseDeserializer = PromotionDeserializer(
                ssid,
                ssid in WifiNetwork.CARRIER_SSIDS,
                wifi
            )
            delay(3000)
            val param = AcquireParam(
                ssid = ssid,
                wifiName = wifi?.name,
                categoryId = WifiCategory.entries.firstOrNull { it.label == wifi?.category }?.id
            )
            // A failed request throws inside the launched coroutine, so onReceive is not reached.
            val body = webservice.acquire(param).string()
            val promotion = responseDeserializer.deserialize(body)
            promotionDataSource.onReceive(promotion)
        }
    }

    private data class AcquireParam(
        val ssid: String,
        val wifiName: String?,
        val categoryId: Int?,
    )

    /**
     * Labels must equal the Wifi category strings exactly, or the category id sent is null.
     */
    private enum class WifiCategory(val id: Int, val label: String) {
        Other(1, "その他"),
        Cafe(2, "カフェ"),
        ConvenienceStore(3, "コンビニ"),
        ShoppingMall(4, "ショッピングモール"),
        Hotel(5, "ホテル"),
        Transportation(6, "交通機関"),
        Town(7, "街"),
        TouristAttraction(8, "観光スポット"),
        Telecom(9, "通信事業者"),
        Bank(10, "銀行"),
        Restaurant(11, "飲食店")
    }

    private interface Webservice {
        @POST("/debug/stamps/acquire")
        suspend fun acquire(@Body param: AcquireParam): ResponseBody
    }

    /**
     * The proxy is created once, when this use case is constructed.
     */
    private val webservice = retrofit.create(Webservice::class.java)
}
