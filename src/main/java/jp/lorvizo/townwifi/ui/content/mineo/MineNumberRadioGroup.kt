/*
 * Lets the user pick one of the given phone numbers by handing them to FigmaRadioGroup; the choice
 * is reported through the callback rather than kept here, so the caller must pass it back in.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaRadioGroup

/**
 * Each option is labelled with its phone number. The current choice is passed as selected.
 */
@Composable
internal fun MineNumberRadioGroup(
    phoneNumbers: List<MineoPhoneNumber>,
    onPhoneNumberSelect: (MineoPhoneNumber) -> Unit,
    modifier: Modifier = Modifier,
    phoneNumber: MineoPhoneNumber? = null,
    selectable: Boolean = true,
) {
    // With the default null phoneNumber, no option is shown as chosen.
    FigmaRadioGroup(
        values = phoneNumbers,
        onValueSelect = onPhoneNumberSelect,
        modifier = modifier,
        value = phoneNumber,
        selectable = selectable
    ) { item ->
        Text(text = item.phoneNumber)
    }
}
