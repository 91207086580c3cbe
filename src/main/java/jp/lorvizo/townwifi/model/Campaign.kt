/*
 * A campaign with a required title, an optional link, image bytes or image URL, and optional
 * history, ssid, wifiId and category details.
 */
package jp.lorvizo.townwifi.model

class Campaign(
    val title: String,
    val linkUrl: String?,
    val image: ByteArray?,
    val imageUrl: String?,
    val historyId: Long?,
    val ssid: String?,
    val wifiId: Int?,
    val category: Category?
) {

    data class Category(
        val name: String,
        val textColor: Int,
        val bgColor: Int
    )
}
