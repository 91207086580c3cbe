package jp.valnerio.enumurate

/**
 * Which notified contents getNotifiedContents asks for; category is the send_category sent.
 */
enum class SendCategory(val category: Int) {
    ALL(0),
    PUSH(1),
    VIEW(2),
}
