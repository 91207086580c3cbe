/*
 * Fills a User with device details on the IO dispatcher: a carrier code picked by matching the SIM
 * operator against fixed code sets, a platform string, the app version, the locale and, when ad
 * tracking is not limited, the advertising id. The same User instance is changed and returned.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Inject

import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class FillSystemPropertiesToUserUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    suspend operator fun invoke(user: User): User = withContext(Dispatchers.IO) {
        val tManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrierPlmn = tManager.simOperator
        // The sets are checked in order; an operator found in none of them gets 9.
        when {
            PLMN_DOCOMO.contains(carrierPlmn) -> user.carrier = 0
            PLMN_AU.contains(carrierPlmn) -> user.carrier = 1
            PLMN_SOFTBANK.contains(carrierPlmn) -> user.carrier = 2
            else -> user.carrier = 9
        }

        // Yields e.g. "Android;13;<product>", with the product prefixed by "Amazon-" when
        // Util.isAmazonDevice() returns true.
        user.platform = "Android;${Build.VERSION.RELEASE};${if (Util.isAmazonDevice()) "Amazon-${Build.PRODUCT}" else Build.PRODUCT}"
        user.appVersion = "9.5.0"
        user.language = Locale.getDefault().toString()

        var adId: String? = null
        try {
            val adIdInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val enabled = adIdInfo?.isLimitAdTrackingEnabled
            // The id is taken only when the info is present and limit-ad-tracking is false;
            // otherwise adId stays null and advertisingId is cleared.
            if (enabled != null && !enabled) adId = adIdInfo.id
            // Left unchanged when the advertising id lookup fails
            user.advertisingId = adId
        } catch (e: Exception) {
            // A lookup failure is only logged, so the other filled fields are still returned.
            Timber.w(e, "ignore advertising id exception")
        }

        return@withContext user
    }

    companion object {
        private val PLMN_DOCOMO = setOf("44010")

        private val PLMN_AU = setOf(
            "44050", "44051", "44052", "44053", "44054", "44070", "44071", "44072", "44073", "44074",
            "44075", "44076"
        )

        private val PLMN_SOFTBANK = setOf(
            "44000", "44020", "44021", "44101"
        )
    }
}
