package jp.valnerio.enumurate

/**
 * The location permission the app holds: always, only while in use, or none; permission is the
 * value sent to the server.
 */
enum class LocationPermission(val permission: Int) {
    ALWAYS(2),
    USING_APP(1),
    NOT(0),
}
