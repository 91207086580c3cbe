/*
 * Ad event names; each constant's SerializedName and value hold the same snake_case string, so
 * Gson output matches value.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

enum class AdEventName(val value: String) {
    @SerializedName("applovin_waterfall") ApplovinWaterfall("applovin_waterfall"),
    @SerializedName("applovin_waterfall_error") ApplovinWaterfallError("applovin_waterfall_error"),
    @SerializedName("applovin_revenue") ApplovinRevenue("applovin_revenue");
}
