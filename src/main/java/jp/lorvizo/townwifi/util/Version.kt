/*
 * Splits a dotted version string into major, minor and patch numbers and orders versions by those
 * three in turn.
 */
package jp.lorvizo.townwifi.util

import jp.lorvizo.townwifi.extensions.orZero

class Version(versionName: String) : Comparable<Version> {
    private val versionData = versionName.split('.')

    val major: Int
        get() = versionData.getOrNull(0)?.toIntOrNull().orZero()

    val minor: Int
        get() = versionData.getOrNull(1)?.toIntOrNull().orZero()

    val patch: Int
        get() = versionData.getOrNull(2)?.toIntOrNull().orZero()

    override fun toString(): String {
        // Joining the split parts with the same separator gives back the original string
        // unchanged.
        return versionData.joinToString(".")
    }

    /**
     * Returns the difference of the first part that differs, so positive means this version is
     * newer; e.g. 1.2.10 against 1.2.3 gives 10 - 3 = 7.
     */
    override fun compareTo(other: Version): Int {
        return if (major == other.major) {
            if (minor == other.minor) {
                patch - other.patch
            } else {
                minor - other.minor
            }
        } else {
            major - other.major
        }
    }
}
