package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaRadioGroup

/**
 * Each option is labelled with MineoPhoneNumber.toString(), so changing that output changes the
 * visible text. The current choice is passed as selected.
 */
@Composable
internal fun MineNumberRadioGroup(
    phoneNumbers: List<MineoPhoneNumber>,
    onPhoneNumberSelect: (MineoPhoneNumber) -> Unit,
    modifier: Modifier = Modifier,
    phoneNumber: MineoPhoneNumber? = null,
    selectable: Boolean = true,
) {
    FigmaRadioGroup(
        values = phoneNumbers,
        onValueSelect = onPhoneNumberSelect,
        modifier = modifier,
        value = phoneNumber,
        selectable = selectable
    ) { item ->
        Text(text = item.toString())
    }
}
