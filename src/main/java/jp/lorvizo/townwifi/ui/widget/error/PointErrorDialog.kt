/*
 * Shows a point error dialog whose content depends on the kind of PointErrorReason. General
 * reasons go to ApiErrorDialog with their cause and the same callbacks and resolver. Specific
 * reasons are turned into a screen pattern string, title, message, image and button by extension
 * properties and then passed to ErrorDialog. The resolver comes from LocalPointErrorResolver
 * unless a caller supplies one, and its onContact becomes the action of the specific dialog's
 * button. Previews render the General, Blacklisted and several monthly-limit cases inside UiTheme.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Leaving onDismissRequest unset makes a dismiss run the same onClose callback. The resolver is
 * read from the composition local at the call site.
 */
@Composable
internal fun PointErrorDialog(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    resolver: PointErrorResolver = LocalPointErrorResolver.current,
) {
    when (reason) {
        // Generic API failures are shown with the shared API error dialog.
        is PointErrorReason.General -> {
            ApiErrorDialog(
                reason.cause,
                onRetry,
                onClose,
                onDismissRequest,
                resolver,
            )
        }

        is PointErrorReason.Specific -> {
            val screenPattern = reason.dialogScreenPattern
            val title = reason.dialogTitle
            val message = reason.dialogMessage
            val image = reason.dialogImage
            // The button's action comes from dialogButton, which is given resolver::onContact as a
            // function reference; onRetry is not handed to ErrorDialog on this path.
            val button = reason.dialogButton(resolver::onContact)

            ErrorDialog(screenPattern, title, message, image, onClose, onDismissRequest, button)
        }
    }
}

// Identifier of the dialog variant passed on to the error dialog.
private val PointErrorReason.Specific.dialogScreenPattern: String
    get() {
        // This when is an expression with no else branch, so every Specific subtype needs a branch
        // here; for example, Blacklisted yields "blacklisted".
        return when (this) {
            is PointErrorReason.Blacklisted -> "blacklisted"
            is PointErrorReason.MonthlyLimitExceeded -> "monthly_limit_exceeded"
        }
    }

private val PointErrorReason.Specific.dialogImage: Painter
    @Composable
    get() {
        return when (this) {
            is PointErrorReason.Blacklisted -> {
                painterResource(R.drawable.image_248x104_kuma_sleep_half)
            }

            is PointErrorReason.MonthlyLimitExceeded -> {
                // The group is matched exhaustively without else, so a new group must pick an
                // image here. Five groups share the raised-hand coin image, for example
                // MonthlyLimitExceeded(Survey).
                when (group) {
                    PointMonthlyLimitationGroup.Earn,
                    PointMonthlyLimitationGroup.Quiz,
                    PointMonthlyLimitationGroup.Game,
                    PointMonthlyLimitationGroup.Offer,
                    PointMonthlyLimitationGroup.Survey,
                    -> {
                        painterResource(R.drawable.image_248x104_kuma_raise_hand_background_coin)
                    }

                    // Spend reuses the sleeping image that Blacklisted also shows.
                    PointMonthlyLimitationGroup.Spend -> {
                        painterResource(R.drawable.image_248x104_kuma_sleep_half)
                    }
                }
            }
        }
    }

@Composable
@Preview(showBackground = true)
private fun GeneralPointErrorDialogPreview() = UiTheme {
    // Previews use no-op callbacks and the default resolver from LocalPointErrorResolver.
    PointErrorDialog(
        reason = PointErrorReason.General(
            cause = ApiErrorReason.General,
        ),
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun BlacklistedPointErrorDialogPreview() = UiTheme {
    PointErrorDialog(
        reason = PointErrorReason.Blacklisted,
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun EarnMonthlyPointLimitExceededPointErrorDialogPreview() = UiTheme {
    // The monthly-limit previews differ only in group, so each one shows which image that group
    // maps to.
    PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(
            group = PointMonthlyLimitationGroup.Earn,
        ),
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun QuizMonthlyPointLimitExceededPointErrorDialogPreview() = UiTheme {
    PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(
            group = PointMonthlyLimitationGroup.Quiz,
        ),
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun GameMonthlyPointLimitExceededPointErrorDialogPreview() = UiTheme {
    PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(
            group = PointMonthlyLimitationGroup.Game,
        ),
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun OfferMonthlyPointLimitExceededPointErrorDialogPreview() = UiTheme {
    PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(
            group = PointMonthlyLimitationGroup.Offer,
        ),
        onRetry = {},
        onClose = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun SpendMonthlyPointLimitExceededPointErrorDialogPreview() = UiTheme {
    // Expected to show the sleeping image rather than the coin image.
    PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(
            group = PointMonthlyLimitationGroup.Spend,
        ),
        onRetry = {},
        onClose = {},
    )
}
