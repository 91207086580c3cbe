/*
 * Retrofit response helpers for conditional requests, plus a bearer Authorization header.
 */
package jp.lorvizo.townwifi.extensions

import okhttp3.Request

import retrofit2.Response

/**
 * Treats a 304 on the Retrofit response, the raw response or the network response as not modified.
 */
val <T> Response<T>.isNotModified: Boolean
    get() = code() == 304 || raw().code == 304 || raw().networkResponse?.code == 304

fun <T> Response<T>.lastModified(): String? = headers()["Last-Modified"]

fun Request.Builder.accessToken(accessToken: String) = header("Authorization", "Bearer $accessToken")
