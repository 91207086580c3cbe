/*
 * Pairs each message tab with a page index and a string key.
 */
package jp.lorvizo.townwifi.ui.content.message

enum class MessageTab(val page: Int, val key: String) {
  Campaign(0, "pr"),
  Information(1, "notification");

  companion object {
    /**
     * Returns null when no tab's key matches.
     */
    fun find(key: String): MessageTab? = entries.find { it.key == key }
  }
}
