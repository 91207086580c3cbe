/*
 * Defines the single string key for reporting a failure reason.
 */
package jp.valnerio.worker.api.beacon

enum class BeaconOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
