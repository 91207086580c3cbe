/*
 * Adds an app name and version to the User-Agent header of each request.
 */
package jp.lorvizo.townwifi.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * リクエストのユーザーエージェントにアプリ名とバージョンを付与します。
 */
class MediaUserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = chain.request().header(USER_AGENT_FIELD)
        // The existing value comes first, followed by a space and the app part.
        val appendedUserAgent = "$userAgent SampleApp/9.5.0.2141"

        // header() replaces the field, so the request carries a single User-Agent value.
        return chain.proceed(
            chain.request().newBuilder().header(USER_AGENT_FIELD, appendedUserAgent).build()
        )
    }

    companion object {
        private const val USER_AGENT_FIELD = "User-Agent"
    }
}
