/*
 * Attaches an access token to OkHttp requests, both as an interceptor and as an authenticator.
 * intercept uses the token in ApiTokenStore, or fetches one if none is stored. authenticate forces
 * a new token for the first failed attempt of a request and gives up on later ones. Both paths go
 * through blockingGetUserToken under one mutex, and a refresh reads the user from AppPreferences,
 * calls OAuthWebservice and saves the result in the store.
 */
package jp.lorvizo.townwifi.data.network

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.extensions.accessToken
import jp.lorvizo.townwifi.model.ApiToken
import jp.lorvizo.townwifi.model.User
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

/**
 * [Interceptor], [Authenticator] の共通機能を提供します。
 *
 * @see Interceptor
 * @see Authenticator
 */
@Singleton
class ApiTokenAdapter @Inject constructor(
    private val oAuthWebservice: OAuthWebservice,
    private val store: ApiTokenStore,
    private val prefs: AppPreferences
) : Interceptor, Authenticator {

    /**
     * Serializes token reads and refreshes from all OkHttp threads, so callers wait for a refresh
     * in progress and then run one at a time.
     */
    private val mutex = Mutex()

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // runBlocking blocks the calling OkHttp thread, possibly through a full refresh with its
        // retries.
        val token = blockingGetUserToken(requiresNewToken = false)
        return chain.proceed(chain.request().newBuilder().accessToken(token.accessToken).build())
    }

    override fun authenticate(route: Route?, response: okhttp3.Response): Request? {
        // 既に再試行済みの場合は、これ以上の再試行はしません。
        when (getPriorResponseCount(response)) {
            0 -> {
                // do nothing.
            }
            else -> {
                Timber.d("already failed authentication. abort request to ${response.request.url}")
                return null
            }
        }

        return try {
            // 認証失敗した場合は、トークンを更新します。
            val apiToken = blockingGetUserToken(requiresNewToken = true)
            response.request.newBuilder().accessToken(apiToken.accessToken).build()
        } catch (e: Exception) {
            Timber.w(e, "An error occurred. abort request to ${response.request.url}")
            null
        }
    }

    private fun blockingGetUserToken(requiresNewToken: Boolean): ApiToken {
        return runBlocking<ApiToken> {
            mutex.withLock {
                // A forced refresh skips the store, because the stored token may be the one the
                // server just rejected.
                if (!requiresNewToken) {
                    val token = store.get()
                    if (token != null) {
                        Timber.v("use token: $token")
                        return@withLock token
                    }
                }
                refreshUserToken()
            }
        }
    }

    /**
     * With the default retry of 3, there are up to four attempts, 500 ms apart, and the last
     * exception is rethrown. A missing user also throws an IOException inside try, so it is
     * retried as well.
     */
    private suspend fun refreshUserToken(retry: Int = 3): ApiToken {
        try {
            val user: User = prefs.user.first()
                ?: throw IOException("fail refreshing token because user not created")

            val token: ApiToken =
                with(OAuthWebservice) { oAuthWebservice.getUserToken(user.uuid, user.secret) }
            store.put(token)
            Timber.d("new token: $token")
            return token
        } catch (e: Exception) {
            if (retry <= 0) {
                throw e
            }
            Timber.w(e, "retry refreshing token")
            delay(500)
        }
        return refreshUserToken(retry - 1)
    }

    companion object {

        /**
         * Counts how long the chain of earlier responses is; a response whose prior response has
         * no prior response of its own gives 1.
         */
        private fun getPriorResponseCount(response: okhttp3.Response): Int {
            return when (val priorResponse = response.priorResponse) {
                null -> 0
                else -> 1 + getPriorResponseCount(priorResponse)
            }
        }

    }
}
