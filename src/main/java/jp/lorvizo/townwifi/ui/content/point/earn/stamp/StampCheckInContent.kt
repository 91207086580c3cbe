/*
 * Draws the stamp check-in card as a rounded white box holding one section, chosen from
 * StampCheckInUiState. The choices are a loader, a location prompt, an error with reload, or the
 * locality with its status. A non-null loadingState takes precedence over checkIn, so the check-in
 * section is hidden while loading. Callbacks pass down unchanged, and each tap goes through
 * trackOnClick with a ButtonName before reaching the caller. A PointErrorDialog for errorReason is
 * composed next to the box, whichever section is showing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import org.joda.time.format.DateTimeFormat

/**
 * Chooses the card section by checking loadingState first and then the checkIn subtype; retry and
 * dismiss are used only by the error dialog.
 */
@Composable
fun StampCheckInContent(
    uiState: StampCheckInUiState,
    onLocationEnable: () -> Unit,
    onLocationGrant: () -> Unit,
    onReload: () -> Unit,
    onAcquire: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // propagateMinConstraints passes the box's minimum size on to its single child, so the loader
    // or section fills at least the space the caller's modifier asks for.
    Box(
        modifier = modifier
            .background(
                color = UiTheme.colors.fieldWhite,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        propagateMinConstraints = true,
    ) {
        // Used as a statement, this when need not be exhaustive: if checkIn is none of the three
        // listed types and nothing is loading, the box renders empty.
        when {
            // ローディング表示
            uiState.loadingState != null -> FigmaLoaderCircle(
                modifier = Modifier.defaultMinSize(minHeight = 56.dp),
            )

            // 無効表示
            uiState.checkIn is StampCheckIn.Disabled ->
                DisabledContent(
                    reason = uiState.checkIn.reason,
                    onLocationEnable = onLocationEnable,
                    onLocationGrant = onLocationGrant,
                )

            // エラー表示
            uiState.checkIn is StampCheckIn.Error ->
                ErrorContent(onReload = onReload)

            // チェックイン表示
            uiState.checkIn is StampCheckIn.Loaded ->
                LoadedContent(
                    locality = uiState.checkIn.locality,
                    status = uiState.checkIn.status,
                    onAcquire = onAcquire,
                    onReload = onReload,
                )
        }
    }

    // スタンプカードエラー
    uiState.errorReason?.let { reason ->
        PointErrorDialog(reason, onRetry, onErrorDismiss)
    }
}

/**
 * Shows the disabled message with one location link, and reason decides which callback the link
 * runs.
 */
@Composable
private fun DisabledContent(
    reason: StampCheckIn.Disabled.Reason,
    onLocationEnable: () -> Unit,
    onLocationGrant: () -> Unit,
) {
    // Message and link are stacked vertically, with the link directly under the caption.
    Column {
        Text(
            stringResource(R.string.point_earn_stamp_check_in_disabled_message),
            style = UiTheme.typography.caption,
            color = UiTheme.colors.textMedium,
        )
        // Both reasons are tracked under the same LOCATION_ON name, so the recorded click does not
        // tell enabling and granting apart.
        TextLink(
            text = stringResource(R.string.point_earn_stamp_check_in_disabled_action_location),
            size = TextLinkSize.Small,
            onClick = trackOnClick(
                name = ButtonName.LOCATION_ON,
                onClick = when (reason) {
                    // The when is an expression, so it must cover every Reason; a new Reason value
                    // fails to compile here until it gets a callback.
                    StampCheckIn.Disabled.Reason.Disabled -> onLocationEnable
                    StampCheckIn.Disabled.Reason.NotGranted -> onLocationGrant
                },
            ),
        )
    }
}

/**
 * Lays out the error heading and message on the left, with a tappable reload icon on the right
 * that calls onReload.
 */
@Composable
private fun ErrorContent(onReload: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // weight(1f) gives the text column all width left after the icon, keeping the reload icon
        // at the end edge even with long text.
        Column(Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The attention colour is provided as LocalContentColor only inside this scope, so
                // the heading text beside it keeps the surrounding colour.
                CompositionLocalProvider(LocalContentColor provides UiTheme.colors.attention) {
                    // A null content description marks the icon as decorative, since the heading
                    // text carries the meaning.
                    Icon(painterResource(R.drawable.ic_attention), null)
                }
                Text(
                    text = stringResource(R.string.point_earn_stamp_check_in_error_heading),
                    style = UiTheme.typography.captionBold,
                )
            }
            Text(
                stringResource(R.string.point_earn_stamp_check_in_error_message),
                style = UiTheme.typography.caption,
                color = UiTheme.colors.textMedium,
            )
        }
        CompositionLocalProvider(LocalContentColor provides UiTheme.colors.primary) {
            // clip comes before clickable so the touch feedback is bounded to the circle rather
            // than the icon's square.
            Icon(
                painterResource(R.drawable.ic_reload),
                null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        onClick = trackOnClick(
                            name = ButtonName.CHECK_IN_RELOAD,
                            onClick = onReload,
                        ),
                    ),
            )
        }
    }
}

/**
 * Shows the locality with a location icon, then one status line below it, with the same reload
 * icon as the error layout.
 */
@Composable
private fun LoadedContent(
    locality: String,
    status: StampCheckInStatus,
    onAcquire: () -> Unit,
    onReload: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon takes the primary colour through LocalContentColor, while the locality
                // text keeps the default colour.
                CompositionLocalProvider(LocalContentColor provides UiTheme.colors.primary) {
                    Icon(painterResource(R.drawable.ic_location), null)
                }
                Text(
                    text = locality,
                    style = UiTheme.typography.captionBold,
                )
            }
            // Only Ok gives an acquire link that calls onAcquire; the other states show a caption.
            // LocalityLimited fills its message with the locality and status.until formatted by
            // timeFormat, e.g. an until of 21:05 appears as "21:05".
            when (status) {
                // 正常
                is StampCheckInStatus.Ok ->
                    TextLink(
                        text = stringResource(R.string.point_earn_stamp_check_in_action_acquire),
                        size = TextLinkSize.Small,
                        onClick = trackOnClick(name = ButtonName.CHECK_IN, onClick = onAcquire),
                    )

                // スタンプ数上限
                is StampCheckInStatus.StampCountLimited ->
                    Text(
                        stringResource(R.string.point_earn_stamp_check_in_count_limited_message),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                    )

                // チェックイン地域の上限
                is StampCheckInStatus.LocalityLimited ->
                    Text(
                        stringResource(
                            R.string.point_earn_stamp_check_in_locality_limited_message,
                            locality,
                            timeFormat.print(status.until),
                        ),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                    )

                // スタンプカードが満杯
                is StampCheckInStatus.StampFull ->
                    Text(
                        stringResource(R.string.point_earn_stamp_check_in_full_message),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                    )
            }
        }
        // Reload is tracked as CHECK_IN_RELOAD here too, so reloads from the error and loaded
        // layouts are counted under one name.
        CompositionLocalProvider(LocalContentColor provides UiTheme.colors.primary) {
            Icon(
                painterResource(R.drawable.ic_reload),
                null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        onClick = trackOnClick(name = ButtonName.CHECK_IN_RELOAD, onClick = onReload),
                    ),
            )
        }
    }
}

/**
 * Pattern H:mm gives an unpadded 24-hour hour and two-digit minutes, e.g. 9:05 prints "9:05" and
 * 21:30 prints "21:30". A Joda formatter is immutable, so one top-level instance is shared by
 * every composition.
 */
private val timeFormat = DateTimeFormat.forPattern("H:mm")

@Composable
@Preview
private fun StampCheckInContentPreview() {
    UiTheme {
    }
}
