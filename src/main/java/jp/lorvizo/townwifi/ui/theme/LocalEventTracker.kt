/*
 * Supplies an EventTracker through composition, defaulting to EventTrackerImpl when none is
 * provided.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.compositionLocalOf

val LocalEventTracker = compositionLocalOf<EventTracker> { EventTrackerImpl }
