/*
 * Holds two composable lambdas for gender selection: a RowScope renderer that shows the label
 * string of the GenderSelection it is given, and a host for GenderFormField that keeps the chosen
 * option in remembered state.
 */
@file:Suppress("ktlint:standard:property-naming", "MaxLineLength")

package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.theme.Text

// Top level @Composable lambdas
object `ComposableSingletons$GenderFormFieldKt` {
    internal val lambda_1: @Composable RowScope.(GenderSelection) -> Unit =
        @Composable {
            Text(stringResource(it.labelResId))
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // The selection starts as null, so no option is chosen at first; each onSelect call
            // replaces it, and the field shows the latest pick.
            var selection by remember { mutableStateOf<GenderSelection?>(null) }
            GenderFormField(
                selection = selection,
                onSelect = {
                    selection = it
                },
            )
        }
}
