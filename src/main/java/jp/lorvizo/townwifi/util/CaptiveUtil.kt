/*
 * Bridges the app's models to the captive SDK and the moogle Core SDK. Instances build a
 * CaptiveContext for a Wi-Fi sign-in by combining the current connection info, the Wi-Fi id, user
 * fields and profile values from Prefs. makeAuthWifi copies a Wi-Fi model into an AuthWifi. The
 * companion bootstraps Core once per process from the stored user's credentials. It hands Core a
 * migrator that recreates the user's record, and it reports the outcome through an RxJava
 * Completable.
 */
package jp.lorvizo.townwifi.util

import android.content.Context

import io.reactivex.Completable
import io.reactivex.CompletableEmitter

import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.Credentials
import jp.lorvizo.moogle.AndroidConfiguration
import jp.lorvizo.moogle.Core
import jp.lorvizo.moogle.Environment
import jp.lorvizo.moogle.Gender
import jp.lorvizo.moogle.migrations.UserDataDriver
import jp.lorvizo.moogle.migrations.UserDataMigrator
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.makeDebug
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.AuthWifi
import jp.lorvizo.townwifi.model.SmsCode
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.Wifi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CaptiveUtil(private val ctx: Context) {

    fun makeCaptiveContext(wifi: AuthWifi, user: User): CaptiveContext {
        // The context starts from the Wi-Fi connection that is active at call time.
        val c = CaptiveContext.createGeneral(ctx.wifiManager.connectionInfo)

        // Provide wifi
        c.wifiId = wifi.id

        // Provide user data
        val cred = c.credentials
        // Any gender value other than "male" maps to FEMALE.
        cred.gender = when (user.safeGender()) {
            "male" -> Credentials.Gender.MALE
            else -> Credentials.Gender.FEMALE
        }
        cred.birthDate = user.safeBirthDate()
        // Missing profile values become empty strings rather than null.
        cred.firstName = Prefs.firstName.get("")
        cred.lastName = Prefs.lastName.get("")
        cred.phone = Prefs.phone.get("")
        val smsCode = SmsCode.find(wifi.id)
        // A stored SMS code is looked up by the Wi-Fi id; when none exists, the credential is left
        // null.
        cred.smsCode = when (smsCode) {
            null -> null
            else -> smsCode.code
        }
        cred.passportNumber = Prefs.passportNumber.get("")

        c.makeDebug()

        return c
    }

    fun makeAuthWifi(wifi: Wifi): AuthWifi {
        // Only the listed fields are copied; any other AuthWifi fields keep their defaults.
        return AuthWifi().apply {
            id = wifi.id
            name = wifi.name
            description = wifi.description
            deletedAt = wifi.deletedAt
            imageUrl = wifi.imageUrl
            spotsCountText = wifi.spotsCountText
            createdAt = wifi.createdAt
            updatedAt = wifi.updatedAt
            authType = wifi.authType
            authTypeOption = wifi.authTypeOption
        }
    }

    companion object {
        fun bootstrapSdk(context: Context): Completable {
            // The work runs only when subscribed. If no user is stored, the !! throws a
            // NullPointerException inside the create block, which RxJava delivers to the
            // subscriber as an error.
            return Completable.create { emitter ->
                bootstrapSdk(context, Prefs.user.get()!!, emitter)
            }
        }

        internal fun bootstrapSdk(context: Context, user: User, emitter: CompletableEmitter) {
            // Calling bootstrap again after it has succeeded just completes, so subscribers can
            // call it repeatedly.
            if (Core.isBootstrapped()) {
                emitter.onComplete()
                return
            }
            val config = AndroidConfiguration.createGeneral(context).apply {
                environment = when {
                    Util.isStaging() -> Environment.STAGING
                    else -> Environment.PRODUCTION
                }
                clientId = Settings.service.client_id
                clientSecret = Settings.service.client_secret
                username = user.uuid
                password = user.secret
                userDataMigrator = object : UserDataMigrator {
                    // Missing user fields are replaced with defaults: id 0, an empty email and
                    // password, and the epoch Date(0) for timestamps. Here a null gender stays
                    // null, unlike in makeCaptiveContext.
                    override fun migrate(driver: UserDataDriver) {
                        driver.createUser(
                                user.id ?: 0,
                                user.email ?: "",
                                user.authPassword ?: "",
                                when (val birthDate = user.birthDate) {
                                    null -> null
                                    else -> SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                            .format(birthDate.toDate())
                                },
                                when (user.gender) {
                                    null -> null
                                    "male" -> Gender.MALE
                                    else -> Gender.FEMALE
                                },
                                user.agreed,
                                null,
                                user.advertisingId,
                                user.updatedAt ?: Date(0),
                                user.createdAt ?: Date(0))
                    }
                }
            }
            // Failures from Core.bootstrap go to the subscriber through onError instead of
            // propagating out of the create block.
            try {
                Core.bootstrap(config)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }
}
