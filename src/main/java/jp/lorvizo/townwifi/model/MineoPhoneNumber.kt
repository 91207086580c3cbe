/*
 * Ties a customer ID to a phone number; the JSON key "linked" fills isLinked.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

data class MineoPhoneNumber(
    val customerId: String,
    val phoneNumber: String,
    @SerializedName("linked") val isLinked: Boolean
)
