/*
 * Pairs a User with its ApiToken in one value.
 */
package jp.lorvizo.townwifi.model

data class CreatedUser(
    val user: User,
    val apiToken: ApiToken
)
