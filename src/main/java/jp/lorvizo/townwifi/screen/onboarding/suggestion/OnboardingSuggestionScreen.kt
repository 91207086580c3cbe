/*
 * Runs the onboarding suggestion step: the content reports resume and "next" events, and "next"
 * drives an authorization request inside a remembered coroutine scope. While it runs, isLoading is
 * true. The code treats the window losing focus within a second as a sign that something covered
 * it, waits for focus to return, then checks the authorization result. Every exit goes through
 * confirmAndFinish.
 */
package jp.lorvizo.townwifi.screen.onboarding.suggestion

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import jp.lorvizo.townwifi.activity.SuggestionDeniedActivity
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.onboarding.suggestion.OnboardingSuggestionContent
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Composable
fun OnboardingSuggestionScreen(step: Int, onFinish: () -> Unit) {
    var isLoading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val context = LocalContext.current
    val suggestionManager = remember { context.suggestionManager }
    // Shared by the no-blur exit, the non-denied exit and the denied activity's result callback,
    // so the confirmation is always recorded before onFinish.
    val confirmAndFinish = {
        suggestionManager.makeAuthorizationConfirmed()
        onFinish()
    }
    val deniedLauncher =
        rememberLauncherForActivityResult(SuggestionDeniedActivity.Start()) {
            confirmAndFinish()
        }
    OnboardingSuggestionContent(
        step = step,
        loading = isLoading,
        onResume = { FirebaseEventHelper.track(FirebaseEvent.UserSuggestion) },
        onNext = {
            isLoading = true
            scope.launch {
                // Started before requestAuthorization so that a focus loss caused by that call is
                // not missed.
                val isSettingDisplayed =
                    async {
                        windowInfo.waitForBlur()
                    }
                suggestionManager.requestAuthorization()
                val waitSuccess = isSettingDisplayed.await()
                // No blur within the timeout means nothing covered the window, so the step ends
                // without checking authorization.
                if (!waitSuccess) {
                    isLoading = false
                    confirmAndFinish()
                    return@launch
                }
                // Has no timeout, so loading stays shown until focus returns.
                windowInfo.waitForFocus()

                isLoading = false
                // Only DENIED opens the explanation activity, and that activity's result, whatever
                // it is, ends the step.
                when (suggestionManager.checkAuthorization()) {
                    // 拒否された場合だけ特殊動作 + 情報の説明
                    SuggestionManager.Authorization.DENIED -> deniedLauncher.launch(true)
                    else -> confirmAndFinish()
                }
            }
        },
    )
}

// タイムアウトした場合は false
private suspend fun WindowInfo.waitForBlur(): Boolean =
    try {
        // snapshotFlow emits the current value first, so an already unfocused window returns true
        // at once.
        withTimeout(1000) {
            snapshotFlow { isWindowFocused }
                .filterNot { it } // 非フォーカスを待つ
                .first()
        }
        true
    } catch (e: TimeoutCancellationException) {
        false
    }

private suspend fun WindowInfo.waitForFocus() {
    // Returns immediately if the window is already focused.
    snapshotFlow { isWindowFocused }.filter { it }.first()
}
