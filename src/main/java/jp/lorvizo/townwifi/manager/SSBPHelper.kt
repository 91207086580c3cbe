/*
 * Connects the SwitchSmile beacon SDK to the app's BeaconHelper.BeaconProvider interface, and
 * sends a user's identity to that SDK. The init, start and stop overrides pass straight through to
 * SwitchSmile. register turns a User into three customer ID entries, with the birth date and
 * gender rewritten into the SDK's plain string forms, and submits them without waiting for a
 * result.
 */
package jp.lorvizo.townwifi.manager

import android.app.Application
import android.content.Context
import android.text.format.DateFormat

import jp.dormelix.ssbp.core.model.SSBPCustomerId
import jp.dormelix.ssbp.core.model.SSBPError
import jp.dormelix.ssbp.lite.SwitchSmile
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener
import jp.lorvizo.townwifi.model.User

import timber.log.Timber

/**
 * start ignores its Context argument, because SwitchSmile.start takes no arguments.
 */
object SSBPHelper : BeaconHelper.BeaconProvider {
    override fun init(application: Application) {
        SwitchSmile.init(application)
    }

    override fun start(context: Context) {
        SwitchSmile.start()
    }

    override fun stop() {
        SwitchSmile.stop()
    }

    /**
     * The result comes back through the listener and is only logged, so callers get no success or
     * failure signal. The try block catches exceptions thrown while the call is being made, but
     * not those thrown inside createCustomerIds.
     */
    fun register(user: User) {
        val customerIds = createCustomerIds(user)
        try {
            SwitchSmile.setCustomerIds(customerIds, object : SSBPResponseListener<Boolean> {
                override fun onSuccess(success: Boolean?) {
                    Timber.d("setCustomerId - onSuccess: success=$success")
                }
                override fun onFailure(error: SSBPError?) {
                    Timber.d("setCustomerId - onFailure: errorCode=${error?.errorCode},errorMessage=${error?.errorMessage}")
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * mapOf keeps insertion order, so the list is always townwifi, birthdate, sex. For example, a
     * user with id 42, born 1990-04-01, gender "female" gives ("townwifi","42"),
     * ("birthdate","19900401"), ("sex","F").
     */
    private fun createCustomerIds(user: User): ArrayList<SSBPCustomerId> {
        val data = mapOf(
            "townwifi" to user.id.toString(),
            "birthdate" to formatBirthDate(user),
            "sex" to formatGender(user)
        )
        Timber.d("createCustomerIds - data=$data")
        return ArrayList(data.map { (k, v) -> SSBPCustomerId(k, v) })
    }

    /**
     * A null birthDate gives an empty string. Otherwise its string form is parsed with
     * User.birthDateFormat and formatted again as yyyyMMdd.
     */
    private fun formatBirthDate(user: User): String {
        return user.birthDate?.let {
            val date = User.birthDateFormat.parse(it.toString())
            DateFormat.format("yyyyMMdd", date).toString()
        } ?: ""
    }

    /**
     * Only the exact lowercase strings "male" and "female" are mapped. Any other value, including
     * null or different capitalisation, becomes an empty string.
     */
    private fun formatGender(user: User): String {
        return when (user.gender) {
            "male" -> {
                "M"
            }
            "female" -> {
                "F"
            }
            else -> {
                ""
            }
        }
    }
}
