/*
 * Clears the repository's restructure introduction visible flag when the screen reports it is
 * ready.
 */
package jp.lorvizo.townwifi.screen.main.restructure

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.lorvizo.townwifi.data.repository.MainRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RestructureIntroductionViewModel @Inject constructor(
    private val repository: MainRepository,
) : ViewModel() {
    fun onReady() {
        // onReady returns immediately, and the launched write is cancelled along with
        // viewModelScope when the view model is cleared.
        viewModelScope.launch {
            repository.setRestructureIntroductionVisible(false)
        }
    }
}
