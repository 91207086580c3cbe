/*
 * Shows point-earned balloons one at a time. show() holds the mutex, publishes new observable data
 * and suspends until the UI calls onVisible on that data. hide() waits for the same lock, so it
 * runs only after any show in progress has been resumed.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

/**
 * ポイント獲得数表示状態
 */
class PointEarnAcquisitionBalloonAnimationState {
    /** 実行中フラグ */
    private val mutex = Mutex()

    /**
     * Starts at 0, so the keys run 1, 2, 3, and balloons with equal points still have distinct
     * keys.
     */
    private val keyGenerator = AtomicInteger(0)

    /** 表示データ */
    var data: PointEarnAcquisitionBalloonData? by mutableStateOf(null)
        /**
         * Only show and hide assign data, and both do so under the mutex.
         */
        private set

    /**
     * ポイントを獲得したときの際の、画面上のバルーンを表示する。
     *
     * @param gotPoints 獲得ポイント数
     */
    suspend fun show(gotPoints: Int) {
        // The lock stays held while suspended, so a second show waits until the first balloon
        // reports visible.
        mutex.withLock {
            // If the caller is cancelled before onVisible, withLock releases the mutex, but data
            // keeps the old balloon.
            suspendCancellableCoroutine<Unit> { continuation ->
                data = BalloonDataImpl(
                    key = keyGenerator.incrementAndGet(),
                    gotPoints = gotPoints,
                    continuation = continuation,
                )
            }
        }
    }

    /**
     * バルーン表示を非表示にする
     */
    suspend fun hide() {
        mutex.withLock {
            // Reached only when no show is holding the lock.
            data = null
        }
    }

    /**
     * 表示データ
     *
     * @param gotPoints 獲得ポイント数
     * @param continuation コルーチンの継続オブジェクト
     */
    private class BalloonDataImpl(
        override val key: Any,
        override val gotPoints: Int,
        private val continuation: CancellableContinuation<Unit>,
    ) : PointEarnAcquisitionBalloonData {
        /** @see PointEarnAcquisitionBalloonData.onVisible */
        override fun onVisible() {
            // A second resume throws IllegalStateException, so onVisible is called once per data
            // object. After cancellation, resume is ignored.
            continuation.resume(Unit)
        }
    }
}
