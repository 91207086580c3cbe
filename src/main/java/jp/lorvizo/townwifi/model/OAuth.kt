/*
 * Holds an access token and fetches either an app-level or a user-level token using the configured
 * client credentials, saving each received token to its own preference before emitting it.
 */
package jp.lorvizo.townwifi.model

import io.reactivex.Single

import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs

class OAuth(var accessToken: String = "") {

    companion object {
        fun getAndSaveAppToken(): Single<OAuth> {
            return TownWiFiApi.oauth.getApplicationToken(Settings.service.client_id, Settings.service.client_secret)
                    .doOnSuccess { Prefs.appToken.put(it.accessToken) }
        }

        /**
         * The user's uuid and secret are force-unwrapped, so a null in either throws before any
         * request is made.
         */
        fun getAndSaveUserToken(user: User): Single<OAuth> {
            return TownWiFiApi.oauth.getUserToken(
                    Settings.service.client_id, Settings.service.client_secret, user.uuid!!, user.secret!!)
                    .doOnSuccess { Prefs.userToken.put(it.accessToken) }
        }
    }
}
