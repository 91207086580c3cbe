/*
 * Key under which a failed worker run reports its reason in output Data.
 */
package jp.valnerio.worker.api.devicetoken

enum class DeviceTokenOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
