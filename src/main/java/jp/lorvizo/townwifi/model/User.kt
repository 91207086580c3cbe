package jp.lorvizo.townwifi.model

import android.content.Context

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.lorvizo.townwifi.domain.usecase.user.FillSystemPropertiesToUserUseCase
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs

import kotlinx.coroutines.runBlocking

import org.joda.time.LocalDate

data class User(
        var id: Int = 0,
        var uuid: String = "",
        var secret: String = "",
        var platform: String = "",
        var language: String = "",
        var appVersion: String = "",
        var email: String? = null,
        var authPassword: String? = null,
        var gender: String? = null,
        var birthDate: LocalDate? = null,
        var agreed: Boolean = false,
        var deviceToken: String? = null,
        var advertisingId: String? = null,
        var channel: String? = null,
        var carrier: Int? = null,
        var createdAt: Date = Date(0),
        var updatedAt: Date = Date(0)
) {
    /** The SHA-256 digest of the user's id, in lowercase hex. */
    fun generateIdHexDigest(): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(id.toString().toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Registration needs both an email and agreement. An email alone still counts as unregistered.
     */
    val isRegistered: Boolean
        get() = email != null && agreed

    fun save() = Prefs.user.put(this)

    /** Saves this user when it differs from the stored one; true when it did. */
    fun saveIfNeeded(): Boolean = (Prefs.user.get() != this).also { if (it) save() }

    /** Fills the platform, carrier, language and advertising id of this device (blocks; not on the main thread). */
    fun fillSystemProperties(context: Context) {
        runBlocking { FillSystemPropertiesToUserUseCase(context.applicationContext)(this@User) }
    }

    /** Sends this user to the server and stores what it answers. */
    fun update(): Single<User> = TownWiFiApi.users.update(TownWiFiApi.UserParam(this)).doOnSuccess { it.save() }

    /** The gender, or "" when unknown. */
    fun safeGender(): String = gender ?: ""

    /** The birth date, or the epoch when unknown. */
    fun safeBirthDate(): Date = birthDate?.toDate() ?: Date(0)

    companion object {
        const val CARRIER_DOCOMO = 0
        const val CARRIER_AU = 1
        const val CARRIER_SOFTBANK = 2
        const val CARRIER_OTHER = 9

        /**
         * A fresh formatter is built on every access because SimpleDateFormat is not thread-safe
         * and must not be shared.
         */
        val birthDateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }
}
