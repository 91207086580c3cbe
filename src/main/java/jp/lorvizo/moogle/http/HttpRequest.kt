/*
 * Immutable value holding an HTTP request; only the url must be given.
 */
package jp.lorvizo.moogle.http

/**
 * originalRequest can point to another HttpRequest.
 */
data class HttpRequest(
    val method: String? = null,
    val url: String,
    val headers : Map<String, String>? = null,
    val body : String? = null,
    val originalRequest: HttpRequest? = null
)
