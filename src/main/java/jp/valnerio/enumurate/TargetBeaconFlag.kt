package jp.valnerio.enumurate

/**
 * Whether a logged beacon is one of the SDK's target beacons.
 */
enum class TargetBeaconFlag(val flag: Int) {
    NOT_TARGET_BEACON(0),
    TARGET_BEACON(1),
}
