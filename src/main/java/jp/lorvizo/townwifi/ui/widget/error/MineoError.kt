/*
 * Turns each specific Mineo error reason into a localized title, a localized message and an
 * optional action button. It offers these as extension members for both dialog and inline content
 * use. The dialog and content variants call the same private helpers, so a reason reads the same
 * in either place. Each helper is a `when` expression with no else branch, so any new Specific
 * subtype must be added to all three. It also supplies the resolver composition local that screens
 * read when no resolver is passed explicitly.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.R

// Default resolver that ignores every action.
val LocalMineoErrorResolver: ProvidableCompositionLocal<MineoErrorResolver> = staticCompositionLocalOf<MineoErrorResolver> {
    // Overriding onContact and onPlayStoreOpen alongside onContactToMineo lets this one no-op
    // object serve both the point and Mineo resolver contracts.
    object : MineoErrorResolver {
        override fun onContact() {}
        override fun onPlayStoreOpen() {}
        override fun onContactToMineo() {}
    }
}

val MineoErrorReason.Specific.dialogTitle: String
    @Composable get() = getTitle(this)

val MineoErrorReason.Specific.dialogMessage: String
    @Composable get() = getMessage(this)

/**
 * The result is null for reasons that offer no action, so the caller must cope with a missing
 * button.
 */
@Composable
fun MineoErrorReason.Specific.dialogButton(onContactToMineo: () -> Unit) =
    button(this, onContactToMineo)

val MineoErrorReason.Specific.contentHeading: String
    @Composable get() = getTitle(this)

val MineoErrorReason.Specific.contentMessage: String
    @Composable get() = getMessage(this)

@Composable
fun MineoErrorReason.Specific.contentButton(onContactToMineo: () -> Unit) =
    button(this, onContactToMineo)

@Composable
private fun getTitle(specific: MineoErrorReason.Specific) =
    when (specific) {
        is MineoErrorReason.UnderMaintenance -> stringResource(R.string.mineo_error_under_maintenance_title)
        is MineoErrorReason.ExchangeUncompleted -> stringResource(R.string.mineo_error_exchange_uncompleted_title)
    }

@Composable
private fun getMessage(specific: MineoErrorReason.Specific) =
    when (specific) {
        is MineoErrorReason.UnderMaintenance -> stringResource(R.string.mineo_error_under_maintenance_message)
        is MineoErrorReason.ExchangeUncompleted -> stringResource(R.string.mineo_error_exchange_uncompleted_message)
    }

/**
 * Only UnderMaintenance gets a contact button, wired to the supplied callback. ExchangeUncompleted
 * yields null, which makes the result nullable.
 */
@Composable
private fun button(specific: MineoErrorReason.Specific, onContactToMineo: () -> Unit) =
    when (specific) {
        is MineoErrorReason.UnderMaintenance -> {
            ErrorButton(
                text = stringResource(R.string.mineo_error_action_contact_to_mineo),
                onClick = onContactToMineo,
            )
        }

        is MineoErrorReason.ExchangeUncompleted -> null
    }
