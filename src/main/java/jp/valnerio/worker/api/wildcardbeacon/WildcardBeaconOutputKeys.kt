/*
 * Keys for output Data, holding either the found beacon id or the failure reason.
 */
package jp.valnerio.worker.api.wildcardbeacon

enum class WildcardBeaconOutputKeys(val key: String) {
    SUCCESS_BEACON_ID("key.success_beacon_id"),
    FAILURE_REASON("key.failure_reason")
}
