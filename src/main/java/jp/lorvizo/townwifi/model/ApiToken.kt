/*
 * Holds an access token, its expiresIn count and the Date it was created.
 */
package jp.lorvizo.townwifi.model

import java.util.Date

data class ApiToken(
    val accessToken: String,
    val expiresIn: Int,
    val createdAt: Date,
)
