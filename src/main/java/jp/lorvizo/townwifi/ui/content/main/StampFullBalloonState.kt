/*
 * Tracks whether the stamp-full balloon is visible. Calling show() suspends while the balloon is
 * shown for the default snackbar duration, then hides it, even if the caller is cancelled.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StampFullBalloonState {
    private val mutex = Mutex()

    var isVisible by mutableStateOf(false)
        private set

    suspend fun show() {
        // The lock queues overlapping show() calls, so each one gets its own full display period
        // in turn.
        mutex.withLock {
            try {
                isVisible = true
                delay(FigmaSnackbarDuration.Default.millis)
            } finally {
                isVisible = false
            }
        }
    }
}
