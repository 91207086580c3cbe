/*
 * Holds one immutable set of SDK settings: consent and logging flags, beacon scan and geofence
 * timings, two Double correction values, log limits, and the BLE scan mode and location request
 * parameters.
 */
package jp.valnerio.entities.local

/**
 * As a data class it compares by value and is changed only through copy().
 */
data class LocalSdkConfigData(
    val id: Int,
    val isSecurityMode: Boolean,
    val isDetectSharedBeacon: Boolean,
    val isTermsAgreed: Boolean,
    val isAgreementNotRequired: Boolean,
    val disableBehaviorLog: Boolean,
    val scanDuration: Int,
    val scanInterval: Int,
    val geofenceDuration: Int,
    val geofenceInterval: Int,
    val locationLogInterval: Int,
    val correctImm: Double,
    val correctNear: Double,
    val scan_by_distance_interval: Long,
    val getStatusInterval: Int,
    val disableRealtimeSendlogs: Boolean,
    val maxNumberOfLogs: Int,
    val disableLocationOnExitLog: Boolean,
    val bleScanMode: Int,
    val locationPriority: Int,
    val locationIntervalMillis: Long,
    val locationFastestIntervalMillis: Long,
)
