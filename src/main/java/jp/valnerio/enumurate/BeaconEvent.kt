package jp.valnerio.enumurate

/**
 * A beacon or geofence event; flag is the content_popup_event value the server gives contents
 * shown on it.
 */
enum class BeaconEvent(val flag: Int) {
    ENTER(1),
    EXIT(2),
    SCAN_ERROR(9),
}
