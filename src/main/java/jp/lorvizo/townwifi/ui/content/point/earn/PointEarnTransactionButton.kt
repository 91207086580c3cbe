/*
 * Draws a points button with a coin icon, a points label, an optional interest rate and badge, and
 * a second coin that can be animated on top of the icon. The outer box and the icon each report
 * their position to a bounds holder remembered per density. Once the holder has bounds, the
 * overlay coin is sized and offset to them. The label and overlay coin read points, alpha and
 * vertical offset from a saveable animation state, which keeps only its target points across
 * restores.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.formatPointInterestRate
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

/**
 * Lays the overlay coin and badge over the button in one box. Because propagateMinConstraints is
 * true, a minimum size from the caller's modifier (for example fillMaxWidth) also reaches the
 * button.
 */
@Composable
fun PointEarnTransactionButton(
    animationState: PointEarnTransactionButtonAnimationState,
    estimatedInterestRate: Double?,
    badgeValue: BadgeValue?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
) {
    // Both position callbacks feed this holder, which yields the coin bounds used further down.
    val buttonCoinBoundsHolder = rememberPointEarnTransactionButtonCoinBoundsHolder()
    Box(
        propagateMinConstraints = true,
        contentAlignment = Alignment.TopStart,
        modifier = modifier.onGloballyPositioned(buttonCoinBoundsHolder::onButtonPositioned),
    ) {
        SecondaryButton(
            onClick = trackOnClick(ButtonName.History, onClick),
            size = ButtonStyle.TopBar,
            clickable = clickable,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_coin),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .onGloballyPositioned(buttonCoinBoundsHolder::onCoinPositioned),
            )
            Spacer(modifier = Modifier.width(4.dp))
            // With weight(1f, fill = false), the label may take only the width the icon and spacer
            // leave, and it is not stretched to fill that width.
            AnimatedButtonLabel(
                animationState = animationState,
                estimatedInterestRate = estimatedInterestRate,
                modifier = Modifier.weight(1f, fill = false)
            )
        }
        // The bounds are null until the positions have been reported, so the overlay coin is left
        // out of the first layout. The bounds are read as Dp values.
        val buttonCoinBounds = buttonCoinBoundsHolder.bounds
        if (buttonCoinBounds != null) {
            // wrapContentSize keeps the coin at its own size instead of the box's minimum size.
            // The coin is then sized to the icon's width and height and moved to its left and top
            // edges, so it covers the icon.
            AnimatedCoin(
                animationState = animationState,
                modifier = Modifier
                    .wrapContentSize(align = Alignment.TopStart)
                    .size(
                        size = DpSize(
                            width = buttonCoinBounds.right - buttonCoinBounds.left,
                            height = buttonCoinBounds.bottom - buttonCoinBounds.top,
                        ),
                    )
                    .offset(
                        x = buttonCoinBounds.left,
                        y = buttonCoinBounds.top,
                    )
            )
        }
        // matchParentSize lets the badge line up with the button's edges without changing the
        // box's size.
        if (badgeValue != null) {
            PositionedBadge(
                value = badgeValue,
                modifier = Modifier.matchParentSize()
            )
        }
    }
}

@Composable
private fun AnimatedButtonLabel(
    animationState: PointEarnTransactionButtonAnimationState,
    estimatedInterestRate: Double?,
    modifier: Modifier = Modifier,
) {
    // Of the animation state, only points reaches the label.
    ButtonLabel(
        points = animationState.points,
        estimatedInterestRate = estimatedInterestRate,
        modifier = modifier,
    )
}

@Composable
private fun ButtonLabel(
    points: Int?,
    estimatedInterestRate: Double?,
    modifier: Modifier = Modifier,
) {
    Box(
        propagateMinConstraints = true,
        contentAlignment = Alignment.TopStart,
        modifier = modifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While points is null, the text is still formatted with 0 and passed
            // visibleIf(false). Its 38dp minimum width keeps the label from collapsing.
            Text(
                text = stringResource(
                    R.string.point_earn_transaction_button_format,
                    points ?: 0,
                ),
                textAlign = TextAlign.End,
                style = UiTheme.typography.subtitle1Bold,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .defaultMinSize(minWidth = 38.dp)
                    .visibleIf(points != null),
            )
            // The divider, icon and rate appear only when both values are present. Under the
            // default state, points is null, so a rate of 0.1 is not shown.
            if (points != null && estimatedInterestRate != null) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(1.dp, 12.dp)
                        .background(UiTheme.colors.line)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_interest),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = estimatedInterestRate.formatPointInterestRate(),
                    textAlign = TextAlign.End,
                    style = UiTheme.typography.captionBold,
                )
            }
        }
        // Centres the loader over the label while points is null. requiredSize holds it at 24dp
        // even when the label is smaller.
        if (points == null) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.matchParentSize(),
            ) {
                FigmaLoaderCircle(modifier = Modifier.requiredSize(24.dp))
            }
        }
    }
}

/**
 * Draws the overlay coin shifted by coinOffsetY and faded by coinAlpha.
 */
@Composable
private fun AnimatedCoin(
    animationState: PointEarnTransactionButtonAnimationState,
    modifier: Modifier = Modifier,
) {
    val coinAlpha = animationState.coinAlpha
    val coinOffsetY = animationState.coinOffsetY
    // An alpha of exactly 0 draws nothing, so the icon underneath is all that shows.
    if (coinAlpha == 0f) {
        return
    }
    Image(
        painter = painterResource(id = R.drawable.ic_coin),
        contentDescription = null,
        modifier = modifier
            .offset(y = coinOffsetY)
            .alpha(coinAlpha)
    )
}

@Composable
private fun PositionedBadge(
    value: BadgeValue,
    modifier: Modifier = Modifier,
) {
    // A negative y lifts the badge 1dp. New is pushed 8dp right of the top-end corner; the other
    // variants are pushed 1dp.
    val offset = when (value) {
        is BadgeValue.New -> DpOffset(8.dp, -1.dp)
        is BadgeValue.Notification, is BadgeValue.Number -> DpOffset(1.dp, -1.dp)
    }
    Box(
        contentAlignment = Alignment.TopEnd,
        modifier = modifier,
    ) {
        Badge(
            value = value,
            modifier = Modifier.offset(x = offset.x, y = offset.y),
        )
    }
}

/**
 * Creates the holder with the current density. A density change creates a new holder, which drops
 * the old bounds until positions are reported again.
 */
@Composable
private fun rememberPointEarnTransactionButtonCoinBoundsHolder(): PointEarnTransactionButtonCoinBoundsHolder {
    val density = LocalDensity.current
    return remember(key1 = density) {
        PointEarnTransactionButtonCoinBoundsHolder(
            density = density
        )
    }
}

/**
 * Only targetPoints is saved. On restore, the state is rebuilt with initialPoints set to that
 * saved value, so a restored state starts at the target rather than partway through.
 */
@Composable
fun rememberPointEarnTransactionButtonAnimationState(
    initialPoints: Int? = null,
): PointEarnTransactionButtonAnimationState {
    return rememberSaveable(
        saver = Saver(
            save = { it.targetPoints },
            restore = { PointEarnTransactionButtonAnimationState(initialPoints = it) },
        ),
    ) {
        PointEarnTransactionButtonAnimationState(initialPoints = initialPoints)
    }
}

/**
 * Uses the default state, so points is null: the loader shows and the rate is hidden.
 */
@Composable
private fun PointEarnTransactionButtonPreview() {
    UiTheme {
        PointEarnTransactionButton(
            animationState = rememberPointEarnTransactionButtonAnimationState(),
            estimatedInterestRate = 0.1,
            badgeValue = null,
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
