/*
 * Holds a store record read by Gson, whose JSON field "speed" fills bps, and builds a one-line
 * address from its optional parts.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

data class UsenStore(
        val name: String,
        val zipcode: String?,
        val prefecture: String?,
        val city1: String?,
        val city2: String?,
        val block: String?,
        val remainingAddress: String?,
        val building: String?,
        val publicCategory: Category?,
        @SerializedName("speed") val bps: Double?
) {
    val address: String
        get() = mutableListOf<String>().run {
            zipcode?.also {
                add("〒$it")
            }

            listOfNotNull(prefecture, city1, city2, block, remainingAddress)
                    .ifEmpty { null }
                    ?.joinToString("")?.also {
                        add(it)
                    }
            building?.also {
                add(it)
            }

            // Zipcode "100-0001" with prefecture "Tokyo" and city1 "Chiyoda" and no building
            // yields "〒100-0001 TokyoChiyoda".
            joinToString(" ")
        }

    data class Category(val id: Int, val name: String)
}
