/*
 * Exposes the repository's entrance-shown flow to the guide screen as a StateFlow whose value is
 * false until the repository emits.
 */
package jp.lorvizo.townwifi.screen.guide

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampTutorialRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class GuideViewModel @Inject constructor(
    stampTutorialRepository: StampTutorialRepository
) : ViewModel() {
    /**
     * WhileSubscribed with no timeout stops collecting upstream once the screen's last collector
     * leaves.
     */
    val isTutorialAvailableFlow =
        stampTutorialRepository
            .isEntranceShownFlow
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
}
