/*
 * Turns a specific point error into its title, message and contact button, all built from string
 * resources. Each public accessor forwards to one of three private helpers, chosen by what it
 * shows.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.ui.R

/**
 * Texts and the button of the point errors that are not general API errors. The dialog and the
 * inline content show the same text; both offer contact, never retry.
 */
val PointErrorReason.Specific.dialogTitle: String
    @Composable get() = getTitle(this)

val PointErrorReason.Specific.dialogMessage: String
    @Composable get() = getMessage(this)

@Composable
fun PointErrorReason.Specific.dialogButton(onContact: () -> Unit) = button(onContact)

@Composable
fun PointErrorReason.Specific.getContentHeading() = getTitle(this)

@Composable
fun PointErrorReason.Specific.getContentMessage() = getMessage(this)

@Composable
fun PointErrorReason.Specific.contentButton(action: () -> Unit) = button(action)

/**
 * The when has no else branch, so a new Specific subtype will not compile here until it gets a
 * title.
 */
@Composable
private fun getTitle(specific: PointErrorReason.Specific) =
    when (specific) {
        is PointErrorReason.Blacklisted -> stringResource(R.string.point_error_blacklisted_title)
        is PointErrorReason.MonthlyLimitExceeded -> stringResource(R.string.point_error_monthly_limit_exceeded_title)
    }

@Composable
private fun getMessage(specific: PointErrorReason.Specific) =
    when (specific) {
        is PointErrorReason.Blacklisted -> stringResource(R.string.point_error_blacklisted_message)
        is PointErrorReason.MonthlyLimitExceeded -> stringResource(
            when (specific.group) {
                // Only the Spend group has its own wording. Every other group, including any added
                // later, gets the general monthly-limit message.
                PointMonthlyLimitationGroup.Spend -> R.string.point_error_monthly_limit_exceeded_spend_message
                else -> R.string.point_error_monthly_limit_exceeded_message
            },
        )
    }

/**
 * The button always shows the contact label, whatever action the caller passes.
 */
@Composable
private fun button(onContact: () -> Unit) =
    ErrorButton(
        text = stringResource(R.string.point_error_action_contact),
        onClick = onContact,
    )
