/*
 * Maps each AeonMobileErrorReason.Specific subtype to its localized title and message, exposed as
 * composable extension properties for a dialog (title, message) and for in-page content (heading,
 * message). Both pairs resolve through the same two private helpers, so the dialog and the content
 * always show the same text for a given reason.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.R

val AeonMobileErrorReason.Specific.dialogTitle: String
    @Composable
    get() = getTitle(this)

val AeonMobileErrorReason.Specific.dialogMessage: String
    @Composable
    get() = getMessage(this)

val AeonMobileErrorReason.Specific.contentHeading: String
    @Composable
    get() = getTitle(this)

val AeonMobileErrorReason.Specific.contentMessage: String
    @Composable
    get() = getMessage(this)

/**
 * The when has no else branch, so it compiles only while it covers every Specific subtype; a new
 * subtype needs a string here and in getMessage.
 */
@Composable
private fun getTitle(reason: AeonMobileErrorReason.Specific): String =
    when (reason) {
        is AeonMobileErrorReason.UnderMaintenance ->
            stringResource(R.string.aeon_mobile_error_under_maintenance_title)

        is AeonMobileErrorReason.ExchangeUncompleted ->
            stringResource(R.string.aeon_mobile_error_exchange_uncompleted_title)

        is AeonMobileErrorReason.NoValidLines ->
            stringResource(R.string.aeon_mobile_error_no_valid_lines_title)
    }

@Composable
private fun getMessage(reason: AeonMobileErrorReason.Specific): String =
    when (reason) {
        is AeonMobileErrorReason.UnderMaintenance ->
            stringResource(R.string.aeon_mobile_error_under_maintenance_message)

        is AeonMobileErrorReason.ExchangeUncompleted ->
            stringResource(R.string.aeon_mobile_error_exchange_uncompleted_message)

        is AeonMobileErrorReason.NoValidLines ->
            stringResource(R.string.aeon_mobile_error_no_valid_lines_message)
    }
