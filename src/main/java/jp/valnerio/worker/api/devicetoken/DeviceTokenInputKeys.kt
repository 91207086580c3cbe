/*
 * Key under which the worker's input Data carries the device token.
 */
package jp.valnerio.worker.api.devicetoken

enum class DeviceTokenInputKeys(val key: String) {
    TOKEN("key.token")
}
