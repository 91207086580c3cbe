/*
 * Lists the five transfer home notes from string resources, in order, through the shared
 * TransferNotes layout.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

@Composable
internal fun TransferHomeNotes(
    modifier: Modifier = Modifier,
) {
    // The strings are resolved at composition, so they follow the current locale.
    TransferNotes(
        notes = listOf(
            stringResource(R.string.transfer_home_notes_1),
            stringResource(R.string.transfer_home_notes_2),
            stringResource(R.string.transfer_home_notes_3),
            stringResource(R.string.transfer_home_notes_4),
            stringResource(R.string.transfer_home_notes_5),
        ),
        modifier = modifier,
    )
}
