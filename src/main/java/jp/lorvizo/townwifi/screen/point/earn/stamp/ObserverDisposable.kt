/*
 * Serves as a DisposableEffect's result and removes the given observer from the owner's lifecycle
 * when the effect is disposed.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** LifecycleObserver 解除ハンドル */
private class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removal only works when this is the same observer instance that was added.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
