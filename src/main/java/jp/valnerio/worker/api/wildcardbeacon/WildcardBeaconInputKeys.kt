/*
 * Keys for the input Data of the wildcard beacon work. Each entry names one value about the
 * detected beacon or the device's location, such as RSSI under "key.rssi".
 */
package jp.valnerio.worker.api.wildcardbeacon

enum class WildcardBeaconInputKeys(val key: String) {
    UUID("key.uuid"),
    MAJOR("key.major"),
    MINOR("key.minor"),
    RSSI("key.rssi"),
    LATITUDE("key.latitude"),
    LONGITUDE("key.longitude"),
    ALTITUDE("key.altitude"),
    ADDRESS("key.address"),
    ACCURACY_HORIZONTAL("key.accuracy_horizontal"),
    ACCURACY_ALTITUDE("key.accuracy_altitude"),
    TIMELAG("key.timelag"),
    DETECTED_DISTANCE("key.detected_distance")
}
