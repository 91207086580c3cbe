package jp.lorvizo.townwifi.util

import android.util.Base64

/**
 * Wi-Fi passwords come from the server encoded, never as plain text in the JSON: the UTF-8 bytes
 * of the password in Base64 (standard alphabet, padded). decrypt gives the password back.
 */
object TokenEncryptor {

    fun decrypt(token: String): String = String(Base64.decode(token, Base64.DEFAULT), Charsets.UTF_8)
}
