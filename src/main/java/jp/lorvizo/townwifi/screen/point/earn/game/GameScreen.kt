/*
 * Connects the game view model to its content. The UI redraws from the collected state, and both
 * the start action and the retry action call onStartGame. Each URI the model emits opens the game
 * web view activity.
 */
package jp.lorvizo.townwifi.screen.point.earn.game

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.activity.GameWebViewActivity
import jp.lorvizo.townwifi.ui.content.point.earn.game.GameContent

@Composable
fun GameScreen(model: GameViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state by model.uiStateFlow.collectAsState()

    // The effect is keyed on the model, so it collects URIs for as long as the screen stays
    // composed. It restarts only when a different model instance is supplied.
    LaunchedEffect(model) {
        model.requestedUriFlow.collect {
            context.startActivity(GameWebViewActivity.createIntent(context, it))
        }
    }

    GameContent(
        state,
        model::onStartGame,
        model::onErrorDismiss,
        model::onStartGame,
        Modifier.fillMaxSize()
    )
}
