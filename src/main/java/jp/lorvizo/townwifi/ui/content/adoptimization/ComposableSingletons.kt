/*
 * Drives AdOptimizationContent from one remembered AdOptimizationUiState, with both the birth date
 * and gender fields shown. Each gender pick or birth date edit replaces the whole state through
 * copy, and the new value is recomposed.
 */
package jp.lorvizo.townwifi.ui.content.adoptimization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormState
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection

// Content backed by local state only; the remaining callbacks do nothing.
internal val AdOptimizationContentPreview: @Composable () -> Unit = {
    var uiState by remember {
        // The callbacks below are remembered once, but they read uiState through this state holder
        // when called, so each copy starts from the latest state.
        mutableStateOf(AdOptimizationUiState(isBirthDateVisible = true, isGenderVisible = true))
    }
    AdOptimizationContent(
        uiState,
        remember { { it: GenderSelection -> uiState = uiState.copy(genderSelection = it) } },
        remember { { it: BirthDateValue -> uiState = uiState.copy(birthDateFormState = BirthDateFormState(it)) } },
        remember {
            {
                // Keeps the entered birth date value and stores what its toResult returns beside
                // it, replacing any earlier result.
                uiState = uiState.copy(
                    birthDateFormState = BirthDateFormState(
                        uiState.birthDateFormState.value,
                        uiState.birthDateFormState.value.toResult()
                    )
                )
            }
        },
        {},
        {},
        {},
        {},
    )
}
