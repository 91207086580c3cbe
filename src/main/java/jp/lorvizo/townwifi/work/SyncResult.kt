/*
 * The two outcomes a sync worker's synchronize call can report.
 */
package jp.lorvizo.townwifi.work

enum class SyncResult {
    SYNCHRONIZED,
    SKIPPED
}
