/*
 * Immutable record holding an API key with its timestamp, user id and two extra strings.
 */
package jp.valnerio.entities.local

data class LocalBbSettings(
        val id: Int,
        val apiKey: String,
        val agreementTimeStamp: Long,
        val userId: Long,
        val extra1: String,
        val extra2: String
)
