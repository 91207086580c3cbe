/*
 * Immutable location sample with an event kind, non-null coordinates and accuracies, two
 * timestamps, a timezone and debug text.
 */
package jp.valnerio.entities.local

data class LocalLocationLog(
    val eventKind: Int,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val acch: Float,
    val acca: Float,
    val locationDate: Long,
    val localTime: Long,
    val timezone: String,
    val debug: String
)
