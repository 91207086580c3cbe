package jp.lorvizo.townwifi.model

import java.util.Date

/**
 * A notice or landowner message of the old messages API, as MessagesFragment and its row show it.
 */
data class Message(
    val id: Int,
    val body: String?,
    val linkUrl: String?,
    val deliveredAt: Date?
)
