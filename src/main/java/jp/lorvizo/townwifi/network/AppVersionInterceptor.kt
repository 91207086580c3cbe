/*
 * Adds fixed app and SDK version headers to each request passing through the OkHttp chain.
 */
package jp.lorvizo.townwifi.network

import okhttp3.Interceptor
import okhttp3.Response

class AppVersionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = with (chain) {
        val originalRequest = request()
        // addHeader appends, so an existing header of the same name stays alongside.
        val requestWithUserAgent = originalRequest.newBuilder()
                .addHeader("X-App-Version", "5.2.1")
                .addHeader("X-Sdk-Version", 101.toString())
                .build()
        return proceed(requestWithUserAgent)
    }
}
