package jp.lorvizo.townwifi.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Runs [onResume] each time the lifecycle owner of the composition resumes, while this is composed.
 */
@Composable
fun OnResume(onResume: () -> Unit) = OnLifecycleEvent(Lifecycle.Event.ON_RESUME, onResume)

@Composable
fun OnStart(onStart: () -> Unit) = OnLifecycleEvent(Lifecycle.Event.ON_START, onStart)

@Composable
fun OnPause(onPause: () -> Unit) = OnLifecycleEvent(Lifecycle.Event.ON_PAUSE, onPause)

// The latest callback runs, so a recomposition with a new lambda does not re-register.
@Composable
private fun OnLifecycleEvent(event: Lifecycle.Event, callback: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentCallback by rememberUpdatedState(callback)
    DisposableEffect(lifecycleOwner, event) {
        val observer = LifecycleEventObserver { _, e ->
            if (e == event) currentCallback()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
