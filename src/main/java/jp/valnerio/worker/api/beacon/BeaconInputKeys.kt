/*
 * Lists the string keys under which beacon input values are passed.
 */
package jp.valnerio.worker.api.beacon

enum class BeaconInputKeys(val key: String) {
    DETECTED_BEACON_ID("key.detected_beacon_id"),
    FORCE_UPDATE("key.force_update"),
}
