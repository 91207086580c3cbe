/*
 * Holds a stamp collection's id together with a nullable name and image URL.
 */
package jp.lorvizo.townwifi.model

data class StampCollection (
    val id: Int,
    val name: String?,
    val imageUrl: String?
)
