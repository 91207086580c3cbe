/*
 * Shows the referral screen by passing the view model's UI state and callbacks into
 * ReferralContent, and handles the side effects that need an Android context here. Refresh, retry
 * and error-dismiss events go straight to the view model. Tapping the referral code logs a screen
 * event, copies the code to the clipboard and shows a snackbar. The share button builds a text
 * message from the referral settings and opens the system share chooser.
 */
package jp.lorvizo.townwifi.screen.referral

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.content.referral.ReferralContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.launch

@Composable
fun ReferralScreen(
    onBack: () -> Unit,
    viewModel: ReferralViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates stop while the
    // screen is in the background.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // remember keeps one snackbar host across recompositions, so a message being shown is not lost
    // when the screen redraws.
    val snackbarHostState = remember { FigmaSnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    ReferralContent(
        modifier = Modifier.fillMaxSize(),
        uiState = uiState,
        navigation = TopAppBarNavigation.Back(onBack = onBack),
        snackbarHostState = snackbarHostState,
        onRefresh = viewModel::onRefresh,
        onReferralCodeClick = { code ->
            FirebaseEventHelper.trackScreenShow(
                name = ScreenName.REFERRAL_COPY_TOAST,
            )
            clipboardManager.setText(AnnotatedString(code))
            coroutineScope.launch {
                // Runs in the composition's coroutine scope, so the click handler returns at once
                // and the snackbar is cancelled if the screen leaves composition.
                snackbarHostState.show(context.getString(R.string.referral_code_copied))
            }
        },
        onShareButtonClick = { settings ->
            val shareText = context.getString(
                R.string.referral_code_share_message,
                settings.referralCode,
                settings.referralDestPoints,
                "https://share-link.example/?adj_t=YOUR_TRACKER_TOKEN",
            )
            val sendIntent = Intent().apply {
                // ACTION_SEND with a plain-text type lets the chooser offer any app that accepts
                // shared text.
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            context.startActivity(Intent.createChooser(sendIntent, null))
        },
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
    )
}
