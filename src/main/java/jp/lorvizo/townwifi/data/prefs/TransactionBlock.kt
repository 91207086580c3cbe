package jp.lorvizo.townwifi.data.prefs

/**
 * Runs the block once with this receiver; adds no locking or rollback.
 */
private suspend fun AbstractPreferences.runTransaction(block: suspend AbstractPreferences.() -> Unit) {
    block()
}
