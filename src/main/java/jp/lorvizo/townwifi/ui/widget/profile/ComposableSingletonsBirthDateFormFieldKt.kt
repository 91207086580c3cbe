/*
 * Holds a composable lambda that renders BirthDateFormField with a BirthDateFormState of its own,
 * kept in remembered state and starting from the default constructor.
 */
@file:Suppress("ktlint:standard:property-naming", "MaxLineLength")

package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// Top level @Composable lambdas
object `ComposableSingletons$BirthDateFormFieldKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            var state by remember { mutableStateOf(BirthDateFormState()) }
            // Each change is passed to copy on the current state and the result is stored, so the
            // field recomposes with it; interaction callbacks are ignored.
            BirthDateFormField(state = state, onStateChange = { state = state.copy(it) }, onInteraction = {})
        }
}
