/*
 * Tracks one video ad's lifecycle and publishes it as a StateFlow. Subclasses implement loadAd and
 * showAd, and they report SDK events through the protected on* methods, all of which end in
 * updateState. A load error schedules a delayed message on the given looper, and that message
 * returns the state to Idle with the retry count raised by one. Any later state change cancels
 * that pending message.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.applovin.mediation.MaxAd

import kotlin.math.pow
import kotlin.random.Random

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

abstract class AppLovinVideoAdWrapper(
    looper: Looper
) {

    companion object {
        private const val MESSAGE_IDLE = 1
    }

    private val _stateFlow = MutableStateFlow<AppLovinVideoAdState>(AppLovinVideoAdState.Idle())
    val stateFlow: StateFlow<AppLovinVideoAdState> = _stateFlow.asStateFlow()

    /**
     * Handles only MESSAGE_IDLE, which carries the next retry count in arg1. Any other message
     * returns false, so it is reported as unhandled.
     */
    private val handler = Handler(looper) { message ->
        when (message.what) {
            MESSAGE_IDLE -> {
                val retryCount = message.arg1
                updateState(AppLovinVideoAdState.Idle(retryCount))
            }

            else -> return@Handler false
        }
        return@Handler true
    }

    abstract fun loadAd()
    abstract fun showAd(placementId: String, activity: Activity)

    protected fun onLoading(isReady: Boolean) {
        var nextState = _stateFlow.value

        // An existing Loading state is kept unchanged. Idle passes its error count into Loading so
        // backoff keeps growing, and Loaded survives only when isReady is true.
        if (nextState !is AppLovinVideoAdState.Loading) {
            nextState = when (nextState) {
                is AppLovinVideoAdState.Idle -> AppLovinVideoAdState.Loading(nextState.errorCount)
                is AppLovinVideoAdState.LoadError -> AppLovinVideoAdState.Loading()
                is AppLovinVideoAdState.Loaded -> {
                    if (isReady) nextState else AppLovinVideoAdState.Loading()
                }

                else -> AppLovinVideoAdState.Loading()
            }
        }
        updateState(nextState)
    }

    protected fun onLoaded(maxAd: MaxAd) {
        val nextState = _stateFlow.value

        // Re-reporting the same ad still calls updateState, which clears any pending retry
        // message.
        if (nextState !is AppLovinVideoAdState.Loaded || nextState.maxAd != maxAd) {
            updateState(AppLovinVideoAdState.Loaded(maxAd))
        } else {
            updateState(nextState)
        }
    }

    protected fun onShowing() {
        updateState(AppLovinVideoAdState.Showing)
    }

    protected fun onLoadError() {
        // States that hold no count, such as Loaded or Shown, restart the backoff at zero.
        val currentRetryCount = when (val currentState = _stateFlow.value) {
            is AppLovinVideoAdState.Idle -> currentState.errorCount
            is AppLovinVideoAdState.Loading -> currentState.retryCount
            is AppLovinVideoAdState.LoadError -> currentState.retryCount
            else -> 0
        }

        // 状態更新
        updateState(AppLovinVideoAdState.LoadError(currentRetryCount))

        // This is exponential backoff plus up to one second of jitter. A count of 3 waits 8–9 s, a
        // count of 8 waits 256–257 s, and a count of 9 (512 s) schedules nothing, so the state
        // stays LoadError.
        val retryDelay = (2.0.pow(currentRetryCount) + Random.nextDouble()) * 1000
        // 5 分以上掛かる場合は、今後の通知は停止する
        if (retryDelay < 5 * 60 * 1000) {
            handler.sendMessageDelayed(
                Message.obtain(handler, MESSAGE_IDLE, currentRetryCount + 1, 0),
                retryDelay.toLong()
            )
        }
    }

    protected fun onShowError() {
        updateState(AppLovinVideoAdState.Idle(0))
    }

    protected fun onShown() {
        updateState(AppLovinVideoAdState.Shown)
    }

    protected fun onIdle() {
        updateState(AppLovinVideoAdState.Idle(0))
    }

    private fun updateState(nextState: AppLovinVideoAdState) {
        // Clearing pending messages first stops a delayed Idle from overwriting a newer state.
        handler.removeMessages(MESSAGE_IDLE)
        _stateFlow.update {
            Timber.v("state - %s -> %s", it, nextState)
            nextState
        }
    }
}
