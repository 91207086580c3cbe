/*
 * Holds reusable composable lambdas that show a text field which checks whether its input is
 * digits only. digitsTextField keeps the entered text and a FigmaTextFieldState in remembered
 * state. Each edit restarts an effect that shows Validating, then settles on None, Valid or Error.
 * The label lambda is handed to the field, and digitsTextFieldOnSurface shows the same field on a
 * full-screen Surface.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text

/**
 * Holds static composable lambda instances.
 */
object ComposableSingletons {
  object FigmaTextFieldStateKt {
    /**
     * Label shown by the text field in digitsTextField.
     */
    internal val digitsLabel: @Composable () -> Unit = {
      Text("数字を入力してください")
    }

    /**
     * The effect is keyed on text, so each keystroke cancels the previous run while it is still in
     * its delay; only the final text of a burst of typing, 200 ms after the last edit, reaches
     * Valid or Error.
     */
    internal val digitsTextField: @Composable () -> Unit = {
          var text by remember { mutableStateOf("") }
          var state by remember { mutableStateOf(FigmaTextFieldState.None) }
          // Shows the validating state briefly before checking the entered digits
          LaunchedEffect(text) {
              // Empty text skips Validating and the delay, so clearing the field returns to None
              // at once.
              if (text.length > 0)
              {
                state = FigmaTextFieldState.Validating
                kotlinx.coroutines.delay(200)
              }
              state = if (text.length == 0)
              {
                FigmaTextFieldState.None
              }
              else
              {
                // For example, "123" gives Valid and "12a" gives Error.
                if (TextUtils.isDigitsOnly(text))
                {
                  FigmaTextFieldState.Valid
                }
                else
                {
                  FigmaTextFieldState.Error
                }
              }
          }
          Box(
             modifier = Modifier.padding(16.dp),
             contentAlignment = Alignment.TopStart,
             content = {
               FigmaTextField(value=text, onValueChange={
                   text = it
               }, state=state, modifier=Modifier.fillMaxWidth(), label=ComposableSingletons.FigmaTextFieldStateKt.digitsLabel)
             }
          )
    }

    /**
     * Fills the whole screen with a Surface holding the padded field from digitsTextField.
     */
    internal val digitsTextFieldOnSurface: @Composable () -> Unit = {
        Surface(modifier= Modifier.fillMaxSize(), content=ComposableSingletons.FigmaTextFieldStateKt.digitsTextField)
    }
  }
}
