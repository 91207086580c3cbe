/*
 * Loads the stamp collection from a repository, turns each entry into a display item and publishes
 * all state through one state flow. Every load first sets a loading state and then works in
 * viewModelScope. On success it stores the obtained ids and then shows the items as loaded
 * content. On failure it only sets an error reason, leaving the loading state in place for onRetry
 * to reuse. onErrorDismiss clears that loading state.
 */
package jp.lorvizo.townwifi.screen.point.stamp.collection

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import jp.lorvizo.townwifi.data.repository.StampCollectionRepository
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.extensions.toDensityUri
import jp.lorvizo.townwifi.model.StampCollection
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.point.stamp.collection.StampCollectionItem
import jp.lorvizo.townwifi.ui.content.point.stamp.collection.StampCollectionUiState
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@HiltViewModel
class StampCollectionViewModel @Inject constructor(
    application: Application,
    private val repository: StampCollectionRepository,
) : AndroidViewModel(application) {

    private val context: Context get() = getApplication()

    private val _uiStateFlow = MutableStateFlow(StampCollectionUiState())
    val uiStateFlow: StateFlow<StampCollectionUiState> = _uiStateFlow.asStateFlow()

    init {
        // A load starts here only when the default state already carries a loading state;
        // otherwise nothing loads until onRetry or onRefresh.
        _uiStateFlow.value.loadingState?.also(::load)
    }

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // After a failed load the loading state is still set, so a retry repeats the same kind of
        // load; once dismissed it is null and Initializing is used.
        _uiStateFlow.value.loadingState?.also {
            load(it)
        } ?: run {
            load(StampCollectionUiState.LoadingState.Initializing)
        }
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Keep already loaded content; otherwise show the error as content
        val contentState = _uiStateFlow.value.contentState
            .takeIf { it !is StampCollectionUiState.ContentState.Initial }
            ?: StampCollectionUiState.ContentState.Error(reason)
        // Loading and error are cleared together, because a failed load leaves its loading state
        // set.
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = contentState,
                errorReason = null
            )
        }
    }

    fun onRefresh() {
        load(StampCollectionUiState.LoadingState.Refreshing)
    }

    private fun load(loadingState: StampCollectionUiState.LoadingState) {

        _uiStateFlow.update { it.copy(loadingState = loadingState) }

        viewModelScope.launch {

            // Seen ids are read before the fetch, so items are flagged new against the previous
            // visit; onLoad overwrites them afterwards.
            val seenIds = repository.getSeenIds()

            val result = repository.get()
                .flatMap {
                    Either.catch {
                        // Entries are converted concurrently, but awaiting in list order keeps
                        // repository order. A conversion that throws makes its await throw out of
                        // this block, and Either.catch turns that into a point error.
                        supervisorScope {
                            it.map { stampCollection ->
                                async {
                                    stampCollection.toItem(
                                        stampCollection.id !in seenIds
                                    )
                                }
                            }.map { deferred -> deferred.await() }
                        }
                    }.mapLeft { error -> error.toPointError(null) }
                }

            // The obtained ids are stored before Loaded is published, so the repository is updated
            // before the content appears.
            if (result is Either.Right) {
                onLoad(result.value)
            }

            when (result) {
                is Either.Left -> {
                    // Only the reason is set here; loadingState keeps its value for onRetry.
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = StampCollectionUiState.ContentState.Loaded(result.value)
                        )
                    }
                }
            }
        }
    }

    private suspend fun onLoad(items: List<StampCollectionItem>) {
        // For items [Obtained(1), NotObtained, Obtained(3)] this gives {1, 3}, which is written to
        // the obtained, seen and notified sets.
        val ids = items.filterIsInstance<StampCollectionItem.Obtained>()
            .map { it.id }
            .toSet()
        repository.setObtainedIds(ids)
        repository.setSeenIds(ids)
        repository.setNotifiedIds(ids)
    }

    /**
     * A missing name, a missing image URL or a URI that cannot be built gives NotObtained.
     * Otherwise the image is fetched through Coil's shared image loader and converted to a bitmap.
     */
    private suspend fun StampCollection.toItem(isNew: Boolean): StampCollectionItem {
        val name = name
        val uri = imageUrl?.let { Uri.parse(it)?.toDensityUri(context) }

        if (name == null || uri == null) return StampCollectionItem.NotObtained

        val imageRequest = ImageRequest.Builder(context)
            .data(uri)
            .build()
        return StampCollectionItem.Obtained(
            id = id,
            bitmap = (Coil.imageLoader(context).execute(imageRequest).drawable!!).toBitmap(),
            isNew = isNew,
            name = name
        )
    }
}
