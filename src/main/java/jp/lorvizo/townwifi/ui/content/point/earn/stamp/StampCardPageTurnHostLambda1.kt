/*
 * Shows a stamp card inside StampCardPageTurnHost, starting from a state whose action bonus still
 * needs action. One of StampCard's callbacks captures the card through the shared host state,
 * clears the bonus, then animates a page turn from that capture.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ActionBonus
import jp.lorvizo.townwifi.model.StampCardState
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

@Composable
fun StampCardPageTurnHostLambda1() {
    // Remembered so the same host state lasts across recompositions, because the capture and the
    // animation both run on it.
    val state = remember { StampCardPageTurnHostState() }
    val stampCardState = remember {
        // The bonus is dated today with status ActionRequired, so the first render shows the
        // pending bonus.
        mutableStateOf(StampCardState(actionBonus = ActionBonus(LocalDate.now(), ActionBonus.Status.ActionRequired)))
    }
    Box (modifier = Modifier.fillMaxSize()) {
        StampCardPageTurnHost(state, Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            // Coroutines launched here are cancelled when this content leaves the composition.
            val scope = rememberCoroutineScope()
            StampCard(
                stampCardState.value,
                false,
                false,
                { },
                { },
                { },
                { },
                {
                    // Snapshot the current card, drop the bonus, then animate the page turn from the snapshot
                    scope.launch {
                        val front = state.capture()
                        stampCardState.value = stampCardState.value.copy(actionBonus = null)
                        state.animate(front)
                    }
                },
                { },
                {},
                { _, _ ->},
                { _, _ ->})
        }
    }
}
