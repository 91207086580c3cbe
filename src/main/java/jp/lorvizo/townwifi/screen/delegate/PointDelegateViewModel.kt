/*
 * Fetches the URL for an id from the repository. A success goes to the screen as a one-time event
 * on a shared flow, and a failure becomes Compose state that the screen reads.
 */
package jp.lorvizo.townwifi.screen.delegate

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointDelegateRepository
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PointDelegateViewModel @Inject constructor(
  private val repository: PointDelegateRepository,
) : ViewModel() {
  /**
   * With no replay or buffer, emit waits until the current collectors take the URL and drops it if
   * none are subscribed.
   */
  private val _urlFlow = MutableSharedFlow<String>()
  val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

  var errorReason by mutableStateOf<PointErrorReason?>(null)
    private set

  fun onLaunch(id: String) {
    viewModelScope.launch {
      // The reason is cleared first so that a retry hides the previous error while the new request
      // runs.
      errorReason = null
      when (val result = repository.getUrl(id)) {
        is Either.Left -> {
          errorReason = result.value.reason
        }
        is Either.Right -> {
          _urlFlow.emit(result.value)
        }
      }
    }
  }
}
