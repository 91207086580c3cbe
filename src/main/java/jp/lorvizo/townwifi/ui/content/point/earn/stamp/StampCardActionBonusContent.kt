/*
 * Shows the stamp card's bonus prompt for the current ActionBonus status: a confirm card with an
 * acquire button, or an error card with a close button. Each visible card is wrapped in
 * ProvideActionBonusCardPattern, which tags the screen identifier with a pattern string and then
 * records a screen-show event. The two error states share ActionBonusErrorLayout and differ only
 * in their strings and pattern. The caller's modifier flows through contentModifier into whichever
 * card is chosen.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ActionBonus
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButton

/**
 * ActionBonusに応じたコンテンツを表示する
 *
 * @param status 獲得条件の達成状況
 * @param onAcquire ActionBonusの獲得をリクエストする
 * @param onDismiss ActionBonusへの応答不要な状態のときに表示される閉じるボタンを押した時に呼ばれる
 * @param modifier Modifier
 * @param userInteractionEnabled ユーザーのタッチイベントを受け付けるか
 */
@Composable
fun StampCardActionBonusContent(
    status: ActionBonus.Status?,
    onAcquire: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // The touch-blocking modifier is built once, before the status switch, so every card that
    // renders gets it.
    val contentModifier = modifier
        // コンテンツの下へタッチイベントが伝わらないように強制的に奪う
        .pointerInput(Unit) {}

    // Only three statuses draw anything, and each picks its own card and callback.
    when (status) {
        // This is the only state that uses onAcquire and userInteractionEnabled.
        ActionBonus.Status.NotAcquired -> ActionBonusNotAcquiredContent(
            onAcquire = onAcquire,
            modifier = contentModifier,
            userInteractionEnabled = userInteractionEnabled,
        )

        // This state and Failed ignore onAcquire and offer only dismissal.
        ActionBonus.Status.ActionRequired -> ActionBonusActionRequiredContent(
            onDismiss = onDismiss,
            modifier = contentModifier,
        )

        ActionBonus.Status.Failed -> ActionBonusFailedContent(
            onDismiss = onDismiss,
            modifier = contentModifier,
        )

        // These statuses, and null, return without emitting any UI, so the caller's modifier and
        // background show nothing from this composable.
        ActionBonus.Status.Control,
        ActionBonus.Status.Silent,
        ActionBonus.Status.Acquired,
        null -> return
    }
}

@Composable
private fun ActionBonusNotAcquiredContent(
    onAcquire: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // "confirm" is the pattern reported for this card, alongside "none" and "failure" for the two
    // error cards.
    ProvideActionBonusCardPattern("confirm") {
        // The show event is recorded inside the provider's content, so any screen identifier it
        // reads from composition is this card's tagged one.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // Padding is chained after the touch-blocking modifier, so it is 32dp left and right and
        // 16dp top and bottom inside the blocked area.
        Column(
            modifier = modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.action_bonus_not_acquired_message),
                style = UiTheme.typography.body1,
                textAlign = TextAlign.Center,
            )
            // This Column has no spacedBy, so the gap between message and button is exactly 16dp.
            Spacer(modifier = Modifier.height(16.dp))
            // The button is disabled, not hidden, when userInteractionEnabled is false; the error
            // cards' close buttons never receive this flag.
            PrimaryButton(
                text = stringResource(id = R.string.action_bonus_not_acquired_action_confirm),
                modifier = Modifier.fillMaxWidth(),
                enabled = userInteractionEnabled,
                onClick = onAcquire,
            )
        }
    }
}

@Composable
private fun ActionBonusActionRequiredContent(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The "none" pattern marks the action-required card for tracking.
    ProvideActionBonusCardPattern("none") {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        ActionBonusErrorLayout(
            onDismiss = onDismiss,
            modifier = modifier,
            content = {
                Text(
                    text = stringResource(id = R.string.action_bonus_action_required_title),
                    style = UiTheme.typography.subtitle2,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.action_bonus_action_required_message),
                    style = UiTheme.typography.body1,
                )
            }
        )
    }
}

@Composable
private fun ActionBonusFailedContent(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The "failure" pattern marks the failed card for tracking.
    ProvideActionBonusCardPattern("failure") {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        ActionBonusErrorLayout(
            onDismiss = onDismiss,
            modifier = modifier,
            content = {
                Text(
                    text = stringResource(id = R.string.action_bonus_failed_title),
                    style = UiTheme.typography.subtitle2,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.action_bonus_failed_message),
                    style = UiTheme.typography.body1,
                )
            }
        )
    }
}

/**
 * Lays out a centred text column with a close button pinned to the top-right corner; the caller
 * supplies the column's children.
 */
@Composable
private fun ActionBonusErrorLayout(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // trackOnClick wraps onDismiss with the DISMISS button name, so closing is reported as a
        // tracked click before or around the caller's handler.
        FigmaDialogCloseButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp),
            onClick = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
        // spacedBy(8.dp) adds 8dp between every child, including the callers' 8dp Spacer, so title
        // to message is 8 + 8 + 8 = 24dp.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
    }
}

/**
 * Provides a ScreenIdentifier of ACTION_BONUS_CARD with the given pattern in its extras to
 * everything in content.
 */
@Composable
private fun ProvideActionBonusCardPattern(
    pattern: String,
    content: @Composable () -> Unit,
) {
    ProvideScreenIdentifier(
        screenIdentifier = ScreenIdentifier(
            name = ScreenName.ACTION_BONUS_CARD,
            extras = EventExtras.pattern(pattern),
        ),
        content = content,
    )
}

/**
 * Renders one preview per status from the parameter provider; statuses that draw nothing appear as
 * an empty 200dp-tall coloured surface.
 */
@PreviewBackground
@Composable
private fun ActionBonusContentPreview(
    @PreviewParameter(ActionBonusStatusParameterProvider::class) status: ActionBonus.Status,
) {
    UiTheme {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 200.dp),
            color = Color(0xFFF3E6D6),
        ) {
            // No-op callbacks are passed here, and userInteractionEnabled keeps its default of
            // true.
            StampCardActionBonusContent(
                status = status,
                onAcquire = {},
                onDismiss = {},
            )
        }
    }
}
