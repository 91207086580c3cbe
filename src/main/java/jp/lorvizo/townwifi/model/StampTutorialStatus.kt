/*
 * Tutorial status, where grantPoints may be null.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

data class StampTutorialStatus(
    val grantPoints: Int?,
    @SerializedName("acquired")
    val isAcquired: Boolean
)
