/*
 * Keeps a list of pending snackbars that a host composable can read and render, and lets callers
 * show one by suspending until it is dismissed. Each public show variant wraps its message in a
 * layout and routes it through showSnackbar, which adds an entry holding the caller's
 * continuation. Calling dismiss on an entry resumes that caller with Dismissed, and the entry then
 * leaves the list.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import java.util.concurrent.atomic.AtomicLong
import jp.lorvizo.townwifi.ui.resource.AString
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FigmaSnackbarHostState {

    /**
     * Starts at zero and is incremented before use, so the first key is 1; keys are unique within
     * one instance.
     */
    private val keyGenerator = AtomicLong(0L)
    private val _snackbars: SnapshotStateList<FigmaSnackbarData> = mutableStateListOf()

    /**
     * Read-only view of the snapshot-backed list, so Compose readers recompose when entries are
     * added or removed.
     */
    val snackbars: List<FigmaSnackbarData>
        get() = _snackbars

    /**
     * Plain strings are wrapped in AString.Text and passed to the AString overload.
     */
    suspend fun show(
        message: String,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = show(AString.Text(message), duration, modifier)

    suspend fun show(
        message: AString,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = showSnackbar(duration) {
        FigmaSnackbar(modifier) {
            // The message is resolved inside the content lambda, so it runs when the host renders
            // the entry, not when show is called.
            FigmaSimpleSnackbarContent(message.getString())
        }
    }

    suspend fun showAsSerif(
        message: String,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = showAsSerif(AString.Text(message), duration, modifier)

    suspend fun showAsSerif(
        message: AString,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = showSnackbar(duration) {
        FigmaSnackbar(modifier) {
            FigmaSerifSnackbarContent(message.getString())
        }
    }

    suspend fun showAsBonus(
        message: String,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = showAsBonus(AString.Text(message), duration, modifier)

    suspend fun showAsBonus(
        message: AString,
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        modifier: Modifier = Modifier
    ): FigmaSnackbarResult = showSnackbar(duration) {
        FigmaSnackbar(modifier) {
            FigmaBonusSnackbarContent(message.getString())
        }
    }

    // Suspends until the snackbar is dismissed; the entry is removed from the list in every case.
    private suspend fun showSnackbar(
        duration: FigmaSnackbarDuration = FigmaSnackbarDuration.Default,
        content: @Composable () -> Unit
    ): FigmaSnackbarResult {
        // Drawn before suspending so the finally block can find this exact entry.
        val key = keyGenerator.incrementAndGet()
        try {
            // If the caller is cancelled, suspension ends with CancellationException and the
            // finally block still runs.
            return suspendCancellableCoroutine { continuation ->
                _snackbars.add(
                    FigmaSnackbarDataImpl(
                        key,
                        content,
                        duration,
                        continuation
                    )
                )
            }
        } finally {
            // Matching by key removes only this call's entry, even if another entry has the same
            // content.
            _snackbars.removeAll { it.key == key }
        }
    }

    private data class FigmaSnackbarDataImpl(
        override val key: Long,
        override val content: @Composable () -> Unit,
        override val duration: FigmaSnackbarDuration,
        private var continuation: CancellableContinuation<FigmaSnackbarResult>?
    ) : FigmaSnackbarData {

        override fun dismiss() {
            continuation?.resume(FigmaSnackbarResult.Dismissed)
            // Clearing the reference makes a second dismiss do nothing, since resuming a
            // continuation twice throws.
            continuation = null
        }
    }
}
