/*
 * Birth date input that wraps FigmaTextField: it shows the raw text from value.original(), parses
 * every edit with BirthDateValue.parse and hands the result to the caller, while
 * BirthDateVisualTransformation handles only how the text is displayed. When the field gains focus
 * it waits 200 ms and then scrolls itself into view, and the Done key clears focus.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextField
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 生年月日入力欄。表示整形は [BirthDateVisualTransformation] で行う。
 *
 *  - 入力値は [BirthDateValue] に変換して onValueChange 経由で呼び出し元に渡す
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BirthDateTextField(
    value: BirthDateValue,
    onValueChange: (BirthDateValue) -> Unit,
    state: FigmaTextFieldState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // フォーカス取得時に入力欄を画面内へ表示するために使用
    val focusManager = LocalFocusManager.current
    // remember keeps one requester across recompositions, so the modifier and the launched job use
    // the same instance.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Jobs launched in this scope are cancelled when the field leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Edits round-trip through the caller: the text changes only when the parsed value is passed
    // back in as value.
    FigmaTextField(
        value = value.original(),
        onValueChange = { input -> onValueChange(BirthDateValue.parse(input)) },
        state = state,
        enabled = enabled,
        modifier = modifier.bringIntoViewRequester(bringIntoViewRequester).onFocusChanged { focusState ->
            if (focusState.hasFocus) {
                // Each focus gain launches its own job, so two gains within 200 ms each trigger a
                // scroll.
                coroutineScope.launch {
                    delay(200) // 200ms 待機してから表示位置を調整
                    bringIntoViewRequester.bringIntoView()
                }
            }
        },
        visualTransformation = BirthDateVisualTransformation,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        ),
        trailingContent = {
            Box(
                modifier = Modifier
            )
        }
    )
}

/**
 * The preview renders only the theme wrapper with no field inside it.
 */
@Preview(showBackground = true)
@Composable
private fun BirthDateTextFieldPreview() {
    UiTheme {
    }
}
