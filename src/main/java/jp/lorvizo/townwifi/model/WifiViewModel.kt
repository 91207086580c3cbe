/*
 * Read-only item shape with an id, display texts, an image URL and its SSIDs.
 */
package jp.lorvizo.townwifi.model

interface WifiViewModel {
    val id: Int
    val name: String
    val description: String
    val imageUrl: String
    val spotsCountText: String
    val ssids: List<String>
}
