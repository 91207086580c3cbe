/*
 * Parses each URL string from the flow into a Uri and opens it in a Custom Tab with sharing off,
 * calling onResult once the launched activity returns; collection runs inside RepeatOnLifecycle.
 */
package jp.lorvizo.townwifi.activity

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 流れてきたURLを Custom Tabs で開くランチャー
 *
 * @param flow 開くページのURLが流される
 * @param onResult 一度 Custom Tabs を開いて閉じた後に呼ばれる
 */
@Composable
fun UserSegmentSurveyLauncher(flow: Flow<String>, onResult: () -> Unit) {
    // Remembered so the registered launcher survives recomposition.
    val intentLauncher =
        rememberLauncherForActivityResult(contract = CustomTabsIntentLauncher {
            // 共有ボタンを表示しない
            setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        }) {
            onResult()
        }
    RepeatOnLifecycle(flow) {
        // Each emitted string triggers one launch; Uri.parse does not validate, so malformed text
        // is still launched.
        flow.map(Uri::parse).collect(intentLauncher::launch)
    }
}
