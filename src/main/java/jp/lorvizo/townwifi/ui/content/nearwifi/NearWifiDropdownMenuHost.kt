/*
 * Wraps a nearby Wi-Fi item so that a tap runs a default action and a long press opens a menu of
 * actions at the press point. rememberDropdownMenuActions builds the menu entries from the
 * NearWifi, getDefaultAction picks the tap action, and the local dispatch routes each action to
 * its callback. A custom pointer modifier detects the gestures and feeds press interactions into a
 * MutableInteractionSource, which drives the item's indication. The expanded flag and the press
 * offset are state written by the long-press handler and read by the menu.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import android.view.ViewConfiguration
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.DropdownMenu
import jp.lorvizo.townwifi.ui.theme.DropdownMenuItem
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun NearWifiDropdownMenuHost(
    wifi: NearWifi,
    onDetail: (wifiId: Int) -> Unit,
    onDisable: (ssid: List<String>) -> Unit,
    onDisconnect: () -> Unit,
    onConnect: (NearWifi.Scanned) -> Unit,
    onNavigate: (NearWifi.Place) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Each action variant goes to exactly one callback, so both the tap path and the menu items
    // use this single routing point.
    fun dispatch(dropdownMenuAction: DropdownMenuAction) {
        when (dropdownMenuAction) {
            is DropdownMenuAction.Detail ->
                onDetail(dropdownMenuAction.wifiId)

            // Disconnect carries no data, so it is matched by equality instead of by type.
            DropdownMenuAction.Disconnect ->
                onDisconnect()

            is DropdownMenuAction.Connect ->
                onConnect(dropdownMenuAction.wifi)

            is DropdownMenuAction.Disable ->
                onDisable(dropdownMenuAction.ssids)

            is DropdownMenuAction.Navigate ->
                onNavigate(dropdownMenuAction.wifi)
        }
    }
    // Rebuilt only when wifi changes, so recompositions with the same item reuse the list.
    val dropdownMenuActions = rememberDropdownMenuActions(wifi = wifi)

    var isDropdownMenuExpanded by remember { mutableStateOf(false) }
    // Long-press position in pixels, relative to the item's top-left corner, later used as the
    // menu offset.
    var pressOffset by remember { mutableStateOf(Offset.Zero) }

    val source = remember { MutableInteractionSource() }
    // Gestures and indication are attached only when the menu would have entries. For example, a
    // Current item with no id, not suggested and no ssids gets plain Modifier, so it ignores taps
    // entirely.
    val pointerInput = if (dropdownMenuActions.isNotEmpty()) {
        Modifier
            .indication(source, LocalIndication.current)
            .dropdownMenuPointerInput(
                interactionSource = source,
                onTap = {
                    getDefaultAction(wifi)?.let(::dispatch)
                },
                onLongPress = {
                    isDropdownMenuExpanded = true
                    pressOffset = it
                },
            )
    } else {
        Modifier
    }

    // propagateMinConstraints passes the host's minimum size down to content, so the content fills
    // the clickable area.
    Box(
        modifier = modifier.then(pointerInput),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        content()

        // Zero-size anchor at the top-start corner, so the menu offset is measured from the item's
        // top-left corner like pressOffset.
        Box(modifier = Modifier.wrapContentSize(Alignment.TopStart)) {
            val density = LocalDensity.current
            DropdownMenu(
                expanded = isDropdownMenuExpanded,
                onDismissRequest = { isDropdownMenuExpanded = false },
                modifier = Modifier.defaultMinSize(minWidth = 160.dp),
                offset = with(density) {
                    // Converts pixels to dp. For example, a press at (300px, 90px) at density 3
                    // places the menu at (100dp, 30dp).
                    DpOffset(
                        pressOffset.x.toDp(),
                        pressOffset.y.toDp(),
                    )
                },
            ) {
                // Items appear in the list's order, and each click closes the menu before it
                // dispatches.
                dropdownMenuActions.forEach { dropdownMenuAction ->
                    DropdownMenuItem(
                        text = getLabel(dropdownMenuAction),
                        onClick = {
                            isDropdownMenuExpanded = false
                            dispatch(dropdownMenuAction)
                        },
                    )
                }
            }
        }
    }
}

private fun Modifier.dropdownMenuPointerInput(
    interactionSource: MutableInteractionSource,
    onTap: (Offset) -> Unit,
    onLongPress: (Offset) -> Unit,
): Modifier {
    return pointerInput(interactionSource, onTap, onLongPress) {
        // Holds the Press emitted after the tap timeout, or null while none is outstanding, so
        // that it is finished at most once.
        var pressInteraction: PressInteraction.Press? = null

        // Finishes the outstanding press with Release on success or Cancel otherwise, then clears
        // it so later calls do nothing.
        fun endPress(success: Boolean) {
            val finalPress = pressInteraction
            if (finalPress != null) {
                pressInteraction = null
                interactionSource.tryEmit(
                    if (success) {
                        PressInteraction.Release(finalPress)
                    } else {
                        PressInteraction.Cancel(finalPress)
                    },
                )
            }
        }

        // A long press cancels the visible press before opening the menu, so the pressed
        // indication stops.
        detectTapGestures(
            onLongPress = { offset ->
                endPress(false)
                onLongPress(offset)
            },
            onTap = onTap,
            onPress = { offset ->
                coroutineScope {
                    // The press is emitted only once the tap timeout has passed
                    val delayPressInteraction = launch {
                        // Waits the platform tap timeout before showing a press, so short taps and
                        // scrolls do not flash the indication.
                        delay(ViewConfiguration.getTapTimeout().toLong())
                        PressInteraction.Press(pressPosition = offset)
                            .apply {
                                interactionSource.emit(this)
                                // Stored so that endPress or the long-press handler can later
                                // finish this exact press.
                                pressInteraction = this
                            }
                    }

                    // tryAwaitRelease returns true when the pointer is lifted and false when the
                    // gesture is cancelled, for example by scrolling.
                    val success = tryAwaitRelease()
                    // An inactive job means the delayed Press was already emitted, unless a long
                    // press had already ended it and left pressInteraction null.
                    if (!delayPressInteraction.isActive) {
                        endPress(success)
                    } else {
                        // Released before the timeout: the pending press is cancelled. A
                        // successful tap then emits Press and Release together, so a quick tap
                        // still shows feedback.
                        delayPressInteraction.cancelAndJoin()

                        if (success) {
                            val tapPressInteraction = PressInteraction.Press(pressPosition = offset)
                            interactionSource.emit(tapPressInteraction)
                            interactionSource.emit(
                                PressInteraction.Release(
                                    press = tapPressInteraction,
                                ),
                            )
                        }
                    }
                }
            },
        )
    }
}

@Composable
private fun rememberDropdownMenuActions(wifi: NearWifi): List<DropdownMenuAction> {
    return remember(wifi) {
        val wifiId = wifi.id
        // Null entries drop out, so the menu order is Detail, Disconnect, Connect, Disable,
        // Navigate, limited to those that apply. Disconnect appears only for a suggested Current
        // item, and Disable only when ssids is non-empty.
        listOfNotNull(
            wifiId?.let(DropdownMenuAction::Detail),
            (wifi as? NearWifi.Current)?.let { current ->
                current.takeIf { it.suggested }
                    ?.let { DropdownMenuAction.Disconnect }
            },
            (wifi as? NearWifi.Scanned)?.let(DropdownMenuAction::Connect),
            wifi.ssids?.takeIf { it.isNotEmpty() }?.let(DropdownMenuAction::Disable),
            (wifi as? NearWifi.Place)?.let(DropdownMenuAction::Navigate),
        )
    }
}

@Composable
private fun getLabel(action: DropdownMenuAction): String =
    when (action) {
        is DropdownMenuAction.Detail -> stringResource(R.string.near_wifi_show_detail)
        DropdownMenuAction.Disconnect -> stringResource(R.string.near_wifi_disconnect)
        is DropdownMenuAction.Connect -> stringResource(R.string.near_wifi_connect)
        is DropdownMenuAction.Disable -> stringResource(R.string.wifi_control_action_auth_only)
        is DropdownMenuAction.Navigate -> stringResource(R.string.near_wifi_navigate)
    }

/**
 * A Current item has no default action, so a tap on it does nothing and only the long-press menu
 * applies.
 */
private fun getDefaultAction(wifi: NearWifi): DropdownMenuAction? {
    return when (wifi) {
        is NearWifi.Current -> null
        is NearWifi.Place -> DropdownMenuAction.Navigate(wifi)
        is NearWifi.Scanned -> DropdownMenuAction.Connect(wifi)
    }
}
