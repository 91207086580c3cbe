/*
 * Runs awaitStartedBlock on the main dispatcher, where lifecycle observers are added; immediate
 * skips redispatch when already on main.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** メインスレッド上で、画面が ON_START を受け取るまで待つ（ON_DESTROY ならキャンセル）。 */
internal suspend fun awaitStartedOnMain(lifecycle: Lifecycle) {
    withContext(Dispatchers.Main.immediate) {
        awaitStartedBlock(lifecycle)
    }
}
