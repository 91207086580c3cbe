/*
 * Holds one holiday, with its date kept as a string.
 */
package jp.valnerio.entities.local

data class LocalHoliday(
    val date: String
)
