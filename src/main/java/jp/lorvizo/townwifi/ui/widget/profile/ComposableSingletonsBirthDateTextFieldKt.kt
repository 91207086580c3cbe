/*
 * Holds two composable lambdas for the birth date text field: one shows the placeholder string
 * resource, and the other hosts BirthDateTextField with a BirthDateValue kept in remembered state.
 */
@file:Suppress("ktlint:standard:property-naming", "MaxLineLength")

package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState
import timber.log.Timber

// Top level @Composable lambdas
object `ComposableSingletons$BirthDateTextFieldKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.profile_birthdate_placeholder))
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // Keeping the value in remembered state lets each onChange result be stored and passed
            // back as the value on the next recomposition; each change is also logged at debug
            // level through Timber.
            var value by remember { mutableStateOf(BirthDateValue()) }
            BirthDateTextField(
                value = value,
                onChange = {
                    value = it
                    Timber.d("onChange = $it")
                },
                state = FigmaTextFieldState.None,
            )
        }
}
