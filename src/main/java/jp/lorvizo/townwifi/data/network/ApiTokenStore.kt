/*
 * Keeps the current API token in memory in front of its copy in AppPreferences. get first reads
 * the volatile cache without a lock, then checks again under the lock and loads from preferences.
 * put writes to preferences before it replaces the cache.
 */
package jp.lorvizo.townwifi.data.network

import android.os.SystemClock
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.model.ApiToken
import kotlinx.coroutines.runBlocking

@Singleton
class ApiTokenStore @Inject constructor(private val prefs: AppPreferences) {

    @Volatile
    private var cache: Cache? = null

    fun get(): ApiToken? {
        return getCache()?.apiToken ?: synchronized(this) {
            getCache()?.apiToken ?: createCache()?.apiToken
        }
    }

    suspend fun put(apiToken: ApiToken) {
        // A token equal to the cached one, even an expired one, causes no write.
        if (apiToken != cache?.apiToken) {
            prefs.userApiToken.set(apiToken)
            synchronized(this) {
                cache = Cache(apiToken)
            }
        }
    }

    private fun getCache(): Cache? {
        val cache = cache ?: return null
        if (cache.isExpired) {
            return null
        }
        return cache
    }

    private fun createCache(): Cache? {
        val token = runBlocking { prefs.userApiToken.first() }
        if (token != null) {
            val cache = Cache(token)
            this.cache = cache
            return cache
        }
        return null
    }

    /**
     * A token's age counts from when its Cache is created, including when it is reloaded from
     * preferences.
     */
    private data class Cache(
        val apiToken: ApiToken,
        val createdRealTime: Long = SystemClock.elapsedRealtime(),
    ) {
        val isExpired: Boolean
            get() {
                // Whole seconds are compared: with expiresIn 3600, an age of 3,600,999 ms gives
                // 3600 and the token is still valid, while 3,601,000 ms gives 3601 and it has
                // expired.
                return (SystemClock.elapsedRealtime() - createdRealTime) / 1_000 > apiToken.expiresIn
            }
    }
}
