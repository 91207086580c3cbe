/*
 * A labelled radio-button form field for choosing a gender. The caller owns the selection and the
 * enabled flag, and only the caller's onSelect changes the selection. Before forwarding a choice,
 * it clears keyboard focus from other inputs. The options and their order come straight from
 * GenderSelection.entries.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaFormField
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaRadioGroup

@Composable
fun GenderFormField(
    selection: GenderSelection?,
    onSelect: (GenderSelection) -> Unit,
    enabled: Boolean = true,
) {
    FigmaFormField(
        legend = stringResource(R.string.profile_gender),
    ) {
        // The focus manager is read here, in composition, because composition locals can't be read
        // inside the click callback. The callback captures it instead.
        val focusManager = LocalFocusManager.current
        // A null selection shows no option checked. Each entry's label is resolved from its
        // labelResId, so a new enum constant appears here with no change to this code.
        FigmaRadioGroup(
            values = GenderSelection.entries,
            modifier = Modifier.fillMaxWidth(),
            value = selection,
            onValueSelect = {
                // 他の入力要素からフォーカスを外す。
                focusManager.clearFocus()
                onSelect(it)
            },
            enabled = enabled,
        ) { entry ->
            Text(
                text = stringResource(entry.labelResId),
                fontSize = 16.sp,
                lineHeight = 16.sp,
                letterSpacing = (-0.16).sp,
                color = Color(0xFF1E1E32),
            )
        }
    }
}

/**
 * Preview at 360dp width, with FEMALE preselected and a no-op onSelect.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 360)
@Composable
private fun GenderFieldPreview() {
    UiTheme {
        GenderFormField(
            selection = GenderSelection.FEMALE,
            onSelect = {},
        )
    }
}
