/*
 * Holds the mission screen state, loading mission lists from the repository and turning point
 * acquisition on accomplished missions into state updates and one-shot events. Each load or
 * acquisition first records its LoadingState in the UI state. On failure it keeps that state and
 * sets an error reason, so onRetry can repeat the same operation; on success it clears the loading
 * state and replaces the content. onScreenStarted wires a reload flag, set by point-acquirability
 * changes, stamp card changes or a later resume, that fires a reload only once content is loaded
 * and idle. Successful acquisitions emit the earned points, may request a review, and keep
 * tutorial rows in place with gone placeholders.
 */
package jp.lorvizo.townwifi.screen.mission

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.MissionRepository
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.MissionErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.ContentState
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.LoadingState
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class MissionViewModel @Inject constructor(
    application: Application,
    private val repository: MissionRepository,
    private val stampRepository: StampRepository,
    private val pointEarnRepository: PointEarnRepository
) : AndroidViewModel(application) {

    companion object {
        /** subList のミッションがすべて同じ順序でこのリストに含まれているか */
        private fun List<Mission>.containsAllMissionsInOrder(subList: List<Mission>): Boolean {
            // Both iterators are shared across the loop, so matches must appear in order, compared
            // by userMissionId. For [A,B,C] against sub [A,C], A matches A, then B is skipped and
            // C matches, giving true. Against [C,A], this runs out before A, giving false. An
            // empty subList gives true, and an empty receiver with a non-empty subList gives
            // false.
            val thisIterator = this.iterator()
            val subListIterator = subList.iterator()
            var matched = true
            while (subListIterator.hasNext() && thisIterator.hasNext()) {
                val x = subListIterator.next()
                matched = false
                while (!matched && thisIterator.hasNext()) {
                    matched = thisIterator.next().userMissionId == x.userMissionId
                }
            }
            return matched && !subListIterator.hasNext()
        }
    }

    /**
     * Lets the first onResume pass without a reload, since init already loads; only later resumes
     * set the reload flag.
     */
    private var isResumedBefore = false

    /**
     * Set when something outside the screen may have changed the lists. It is cleared only by a
     * successful load or by onErrorDismiss, and it is acted on in onScreenStarted.
     */
    private val _needsToReloadFlow = MutableStateFlow(false)
    private val _uiStateFlow = MutableStateFlow(MissionUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /** ポイント獲得を読んだ時に発行されるポイント数のFlow */
    private val _acquiredPointsFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val acquiredPointsFlow = _acquiredPointsFlow.asSharedFlow()

    /**
     * extraBufferCapacity lets tryEmit succeed without suspending. Emissions with no active
     * collector are not replayed.
     */
    private val _reviewRequestFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val reviewRequestFlow = _reviewRequestFlow.asSharedFlow()

    init {
        load(LoadingState.Initializing)
    }

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        // distinctUntilChanged then drop(1) skips each flow's current value, so only later changes
        // request a reload. map {} turns both into Unit so they can be merged.
        merge(
            pointEarnRepository.isMissionPointAcquirableFlow().distinctUntilChanged().drop(1)
                .map {},
            stampRepository.getCardStateFlow().distinctUntilChanged().drop(1).map {}
        ).onEach {
            _needsToReloadFlow.value = true
        }.launchIn(coroutineScope)

        // A reload starts only when content is Loaded, no operation is in progress and the flag is
        // set. Because load sets loadingState at once, this cannot start a second load while one
        // is running. Both collectors live in the caller's scope, so each call adds new
        // collectors.
        uiStateFlow
            .map { it.contentState is ContentState.Loaded && it.loadingState == null }
            .combine(_needsToReloadFlow) { isReady, shouldReload -> isReady && shouldReload }
            .filter { it }
            .onEach {
                load(LoadingState.Reloading)
            }.launchIn(coroutineScope)
    }

    fun onErrorDismiss(reason: MissionErrorReason) {
        // The flag is cleared before loadingState is cleared below. Otherwise, with content
        // Loaded, dropping loadingState to null would immediately satisfy the reload condition
        // again.
        _needsToReloadFlow.value = false
        // Keeps any content already shown. If nothing was ever loaded (Initial), the error becomes
        // the content, and Expired is shown as a general point error.
        val contentState = _uiStateFlow.value.contentState
            .takeIf { it !is ContentState.Initial }
            ?: ContentState.Error(
                when (reason) {
                    is MissionErrorReason.General -> reason.cause
                    is MissionErrorReason.Expired -> PointErrorReason.General()
                }
            )
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = contentState,
                errorReason = null
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }

        // Failed operations leave their loadingState in place, so this repeats exactly the failed
        // load or acquisition, with the same mission and offset for Acquiring. A null state falls
        // back to an initial load.
        when (val loadingState =
            _uiStateFlow.value.loadingState ?: LoadingState.Initializing) {
            is LoadingState.Initializing,
            is LoadingState.Refreshing,
            is LoadingState.Reloading -> {
                load(loadingState)
            }
            is LoadingState.Acquiring -> {
                acquirePoints(loadingState)
            }
        }
    }

    fun onResume() {
        if (isResumedBefore) {
            _needsToReloadFlow.value = true
        }
        isResumedBefore = true
    }

    fun onRefresh() {
        load(LoadingState.Refreshing)
    }

    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }

        viewModelScope.launch {
            // On failure, loadingState is intentionally left set so onRetry knows what to repeat,
            // and the UI keeps showing the operation as pending behind the error.
            when (val either = repository.getLists()) {
                is Either.Left -> {
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = MissionErrorReason.General(either.value.reason),
                        )
                    }
                }
                is Either.Right -> {
                    // A successful load satisfies any pending reload request.
                    _needsToReloadFlow.value = false
                    val missionLists = either.value
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = ContentState.Loaded(missionLists)
                        )
                    }
                }
            }
        }
    }

    fun onClickAccomplishedMission(mission: Mission, isDaily: Boolean, offset: Offset) {
        FirebaseEventHelper.trackButtonClick(
            ButtonName.Mission,
            ScreenName.MISSION,
            EventExtras.Builder()
                .id(mission.userMissionId)
                .build()
        )
        acquirePoints(LoadingState.Acquiring(mission, isDaily, offset))
    }

    private fun acquirePoints(loadingState: LoadingState.Acquiring) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }

        viewModelScope.launch {
            when (val either = repository.acquire(loadingState.mission.userMissionId)) {
                is Either.Left -> {
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = either.value.reason,
                        )
                    }
                }
                is Either.Right -> {
                    // fillGoneTutorialMissions reads the lists still shown in _uiStateFlow, so it
                    // must run before the update below replaces them.
                    val updatedMissionLists = either.value.let {
                        notifyMissionAcquired(loadingState.mission, loadingState.isDaily)
                        fillGoneTutorialMissions(it)
                    }
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = ContentState.Loaded(updatedMissionLists),
                        )
                    }
                }
            }
        }
    }

    private fun notifyMissionAcquired(mission: Mission, isDaily: Boolean) {
        // tryEmit does not suspend. With one slot of buffer, a point value can be dropped if a
        // previous one has not yet been collected.
        _acquiredPointsFlow.tryEmit(mission.point)

        // デイリーミッションを60個達成ごとにレビュー依頼を出す
        if (isDaily) {
            viewModelScope.launch {
                val acquiredDailyMissionCount = repository
                    .incrementAcquiredDailyMissionCount()
                Timber.d("acquiredDailyMissionCount=${acquiredDailyMissionCount}")
                // The check is count % 60 == 1, so a request is emitted at the 1st, 61st, 121st
                // acquired daily mission, and so on.
                if (acquiredDailyMissionCount % 60 == 1) {
                    _reviewRequestFlow.tryEmit(Unit)
                }
            }
        }
    }

    /**
     * 取得したチュートリアルミッションの未達成分が、現在表示中の未達成ミッションから消えただけの場合に、
     * 消えたミッションの位置を gone で埋めて表示位置を保つ
     */
    private suspend fun fillGoneTutorialMissions(
        missionLists: MissionLists,
    ): MissionLists = withContext(Dispatchers.Default) {
        // Only unachieved (not POINT_ACQUIRED) tutorial missions are compared. Acquired ones are
        // appended after them in the result.
        val newUnachievedMissions = missionLists.tutorialSection.missions
            .filterNot { it.status == Mission.Status.POINT_ACQUIRED }
        val currentUnachievedMissions =
            (_uiStateFlow.value.contentState as? ContentState.Loaded)?.missionLists
                ?.tutorialSection?.missions
                ?.filterNot { it.status == Mission.Status.POINT_ACQUIRED }
                ?: emptyList()
        // This applies only when the new unachieved list is shorter and is an in-order subsequence
        // of the one displayed, meaning missions only disappeared. Any reordering or new mission
        // returns the new lists unchanged.
        if (
            newUnachievedMissions.size < currentUnachievedMissions.size
            && currentUnachievedMissions.containsAllMissionsInOrder(newUnachievedMissions)
        ) {
            val result = currentUnachievedMissions.toMutableList()
            // The trailing null lets next() still return an element when the displayed list has
            // extra trailing missions. For current [A,B] and new [A], the second step reads null
            // instead of throwing NoSuchElementException.
            val subListExtended = newUnachievedMissions + listOf<Mission.Tutorial?>(null)
            // The walk runs through current [A,B,C] with new [A,C]. A matches and is replaced by
            // its new copy. B does not match C, so it becomes gone and previous() rewinds so C is
            // tried again. C then matches, giving [A, gone, C].
            val thisIterator = subListExtended.listIterator()
            for (i in result.indices) {
                val x = thisIterator.next()
                if (x != null && x.userMissionId == result[i].userMissionId) {
                    result[i] = x
                } else {
                    result[i] = Mission.Tutorial.gone
                    thisIterator.previous()
                }
            }
            // Acquired missions come from the new lists, so a mission just acquired appears here
            // with its updated status.
            val acquiredMissions = missionLists.tutorialSection.missions
                .filter { it.status == Mission.Status.POINT_ACQUIRED }
            missionLists.copy(tutorialSection = missionLists.tutorialSection.copy(missions = result + acquiredMissions))
        } else {
            missionLists
        }
    }
}
