/*
 * Maps each ApiErrorReason case to a localized title, a message and an optional action button, for
 * both dialog and inline-content presentations. The dialog and content variants share the same
 * private helpers, so they show identical text and buttons. All lookups go through stringResource,
 * so they can only be called during composition. The caller supplies the retry and Play Store
 * callbacks, which are attached to the matching button.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.R
import org.joda.time.format.DateTimeFormat

/**
 * The default resolver is a no-op, so a Play Store request does nothing unless a provider supplies
 * a real resolver.
 */
val LocalApiErrorResolver = staticCompositionLocalOf { ApiErrorResolver { } }

val ApiErrorReason.dialogTitle: String
    @Composable get() = getTitle(reason = this)

val ApiErrorReason.dialogMessage: String
    @Composable get() = getMessage(reason = this)

@Composable
fun ApiErrorReason.dialogButton(onRetry: () -> Unit, onPlayStoreOpen: () -> Unit) =
    button(reason = this, onRetry = onRetry, onPlayStoreOpen = onPlayStoreOpen)

val ApiErrorReason.contentHeading: String
    @Composable get() = getTitle(reason = this)

val ApiErrorReason.contentMessage: String
    @Composable get() = getMessage(reason = this)

@Composable
fun ApiErrorReason.contentButton(onRetry: () -> Unit, onPlayStoreOpen: () -> Unit) =
    button(reason = this, onRetry = onRetry, onPlayStoreOpen = onPlayStoreOpen)

@Composable
private fun getTitle(reason: ApiErrorReason): String {
    return when (reason) {
        is ApiErrorReason.General -> stringResource(R.string.api_error_general_title)
        is ApiErrorReason.UpgradeRequired -> stringResource(R.string.api_error_upgrade_required_title)
        is ApiErrorReason.UnderMaintenance -> stringResource(R.string.api_error_under_maintenance_title)
    }
}

@Composable
private fun getMessage(reason: ApiErrorReason): String {
    return when (reason) {
        is ApiErrorReason.General -> stringResource(R.string.api_error_general_message)
        is ApiErrorReason.UpgradeRequired -> stringResource(R.string.api_error_upgrade_required_message)
        is ApiErrorReason.UnderMaintenance -> {
            // A missing end time falls back to the plain maintenance message. Otherwise the
            // pattern gives month/day and 24-hour time: an end of 5 March at 09:00 prints "3/5
            // 9:00".
            reason.until
                ?.let { DateTimeFormat.forPattern("M/d H:mm").print(it) }
                ?.let { stringResource(R.string.api_error_under_maintenance_with_until_message, it) }
                ?: stringResource(R.string.api_error_under_maintenance_message)
        }
    }
}

/**
 * Returns null for maintenance, since neither retrying nor upgrading helps there, so the caller
 * should render no button.
 */
@Composable
private fun button(reason: ApiErrorReason, onRetry: () -> Unit, onPlayStoreOpen: () -> Unit): ErrorButton? {
    return when (reason) {
        is ApiErrorReason.General -> ErrorButton(
            stringResource(R.string.api_error_action_retry),
            onRetry
        )
        is ApiErrorReason.UpgradeRequired -> ErrorButton(
            stringResource(R.string.api_error_action_open_play_store),
            onPlayStoreOpen
        )
        is ApiErrorReason.UnderMaintenance -> null
    }
}
