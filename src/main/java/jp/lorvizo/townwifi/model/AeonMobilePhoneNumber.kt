/*
 * One phone number on a contract; Gson maps the JSON key linked to isLinked.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

data class AeonMobilePhoneNumber(
    val lineDiv: String,
    val lineKeyObject: String,
    val phoneNumber: String,
    @SerializedName("linked") val isLinked: Boolean,
)
