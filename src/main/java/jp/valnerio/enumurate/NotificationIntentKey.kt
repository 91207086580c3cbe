package jp.valnerio.enumurate

/**
 * Extras of the intent a content notification opens.
 */
enum class NotificationIntentKey(val key: String) {
    CONTENT("key.content"),
    BEACON_ID("key.beacon_id"),
}
