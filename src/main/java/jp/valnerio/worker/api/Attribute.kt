/*
 * Gson model for an installation location's address and placement details. Each property is filled
 * from the snake_case JSON key in its @SerializedName, not from its Kotlin name.
 */
package jp.valnerio.worker.api

import com.google.gson.annotations.SerializedName

data class Attribute(
    @SerializedName("address_prefecture") val addressPrefecture: String?,
    @SerializedName("address_city") val addressCity: String?,
    @SerializedName("address_detail") val addressDetail: String?,
    @SerializedName("building_name") val buildingName: String?,
    @SerializedName("building_floor") val buildingFloor: String?,
    @SerializedName("install_category") val installCategory: String?,
    @SerializedName("power_supply") val powerSupply: String?,
    @SerializedName("is_fixed") val isFixed: String?,
    @SerializedName("is_outdoor") val isOoutdoor: String?,
    @SerializedName("is_public_area") val isPublicArea: String?,
    @SerializedName("install_loc_cat1id") val installLocCat1id: String?,
    @SerializedName("install_loc_cat2id") val installLocCat2id: String?,
    @SerializedName("install_loc_name") val installLocName: String?,
    @SerializedName("install_loc_detail") val installLocDetail: String?,
    @SerializedName("install_memo") val installMemo: String?
)
