/*
 * Logs each response's HTTP method, status code and final request URL at debug level through
 * Timber, then returns the response unchanged.
 */
package jp.lorvizo.townwifi.network

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

class ResponseLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        Timber.d("${response.request.method} ${response.code} ${response.request.url}")
        return response
    }
}
