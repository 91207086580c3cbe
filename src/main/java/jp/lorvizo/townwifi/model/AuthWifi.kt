package jp.lorvizo.townwifi.model

import java.io.Serializable
import java.util.Date

/**
 * A Wi-Fi that still needs the user's details before it can sign in, as the auth input screens
 * pass it along inside DifferenceAuthData. What it asks for comes from authTypeOption, a list of
 * the wanted items (e.g. "phone,sms").
 */
class AuthWifi : Serializable {
    var id: Int = 0
    var name: String = ""
    var description: String = ""
    var deletedAt: Date? = null
    var imageUrl: String = ""
    var spotsCountText: String = ""
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var authType: String? = null
    var authTypeOption: String? = null

    private fun asks(item: String) = authTypeOption?.split(',')?.any { it.trim() == item } ?: false

    val hasToEnterName get() = asks("name")
    val hasToEnterPassportNumber get() = asks("passport")
    val hasToEnterPhone get() = asks("phone")
    val hasToEnterSmsCode get() = asks("sms")
}
