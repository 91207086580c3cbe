/*
 * Runs a suspending block inside a composable effect, restarting it each time the owner re-enters
 * the given state and cancelling it when it falls below.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * [owner]のライフサイクルが[state]以上の間、[block]を実行する効果を作成する。
 * @param keys 変化したときに効果を再起動させるキー。
 * @param owner ライフサイクルを監視する[LifecycleOwner]。
 * @param state [block]を実行する最小の[Lifecycle.State]。
 * @param block 実行する処理。
 */
@Composable
fun RepeatOnLifecycle(
    vararg keys: Any,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
) {
    // Only keys restart the effect, so a new owner or state alone leaves the running loop in
    // place.
    LaunchedEffect(*keys) {
        owner.repeatOnLifecycle(state, block)
    }
}
