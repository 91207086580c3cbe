/*
 * Holds the two one-way flags of the location onboarding step. The screen collects them as state,
 * and they can only go from false to true.
 */
package jp.lorvizo.townwifi.screen.onboarding.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingLocationViewModel @Inject constructor() : ViewModel() {

    private val _isGrantedFlow = MutableStateFlow(false)
    val isGrantedFlow = _isGrantedFlow.asStateFlow()
    private val _isSkippedFlow = MutableStateFlow(false)
    val isSkippedFlow = _isSkippedFlow.asStateFlow()

    /**
     * Unlike onSkipped, this sets the flag inside a viewModelScope coroutine, so the update takes
     * effect only when that coroutine runs.
     */
    fun onGranted() {
        viewModelScope.launch {
            _isGrantedFlow.value = true
        }
    }

    fun onSkipped() {
        _isSkippedFlow.value = true
    }
}
