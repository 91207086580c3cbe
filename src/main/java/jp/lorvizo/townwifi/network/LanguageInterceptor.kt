/*
 * Replaces the request's Accept-Language with the language given at construction, then proceeds
 * down the chain.
 */
package jp.lorvizo.townwifi.network

import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor(private val language: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = with (chain) {
        val originalRequest = request()
        val requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader("Accept-Language")
                .addHeader("Accept-Language", language)
                .build()
        return proceed(requestWithUserAgent)
    }
}
