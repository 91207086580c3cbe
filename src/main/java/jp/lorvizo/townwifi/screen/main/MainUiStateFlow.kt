/*
 * Streams a MainUiState built from the latest values of six flows, in the same index order as
 * MainUiStateCombiner. Nothing is emitted until every flow has produced a value. After that, each
 * new value from any flow emits a rebuilt state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.main.MainUiState
import jp.lorvizo.townwifi.ui.content.main.UpgradeDialogUiState
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * 各 Flow の最新値を combine し、[MainUiState] として流す Flow。
 */
class MainUiStateFlow(
    val flows: Array<Flow<Any?>>,
) : Flow<MainUiState> {
    override suspend fun collect(collector: FlowCollector<MainUiState>) {
        // Slot 4 becomes a Boolean that is true only for TutorialState.Finished. A wrong type, or
        // a null in a non-null slot, throws inside the combine and fails the collection.
        collector.combineInternal(flows = flows, arrayFactory = { arrayOfNulls(flows.size) }) { array ->
            val values =
                MainUiState(
                    array[0] as UpgradeDialogUiState?,
                    array[1] as Boolean,
                    array[2] as PointErrorReason?,
                    array[3] as Boolean,
                    (array[4] as MainViewModel.TutorialState) == MainViewModel.TutorialState.Finished,
                    array[5] as Map<MainTab, BadgeValue>,
                )
            collector.emit(values)
        }
    }
}
