/*
 * Builds a preview screen that drives a PointEarnTransactionButton through one shared animation
 * state. Each test button works out a new point total and starts a coroutine that hands that
 * total, or null, to the state's setPoints. The transaction button reads the same state object, so
 * it shows each change. lambda_2 places the whole column on a full-size Surface.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import kotlinx.coroutines.launch

/**
 * Composable lambdas showing the point earn transaction button with buttons that change its points.
 */
object `ComposableSingletons$PointEarnTransactionButtonKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One state instance goes to the transaction button and is changed by every tap below,
            // so both sides must keep using this same object.
            val animationState = rememberPointEarnTransactionButtonAnimationState()
            val coroutineScope = rememberCoroutineScope()

            fun setPoints(points: Int?) {
                // The rememberCoroutineScope scope is cancelled once this content leaves the
                // composition, so a pending setPoints call stops with it.
                coroutineScope.launch {
                    animationState.setPoints(points)
                }
            }

            fun addPoints(points: Int) {
                // The total builds on targetPoints, and a null target counts as 0. For example,
                // after Loading a +3pt tap sets 3, and from 5 a +1,000pt tap sets 1005.
                setPoints((animationState.targetPoints ?: 0) + points)
            }

            PointEarnTransactionButton(
                state = animationState,
                value = 0.005,
                badge = BadgeValue.New,
                onClick = {},
                modifier = Modifier
                    .padding(all = 8.dp)
                    .defaultMinSize(minHeight = 32.dp)
            )

            Spacer(modifier = Modifier.weight(weight = 1f, fill = true))

            GridColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 16.dp),
                arrangement = Arrangement.spacedBy(16.dp)
            ) {
                PrimaryButton(
                    text = "+1pt",
                    onClick = { addPoints(1) }
                )

                PrimaryButton(
                    text = "+2pt",
                    onClick = { addPoints(2) }
                )

                PrimaryButton(
                    text = "+3pt",
                    onClick = { addPoints(3) }
                )

                PrimaryButton(
                    text = "+4pt",
                    onClick = { addPoints(4) }
                )

                PrimaryButton(
                    text = "+5pt",
                    onClick = { addPoints(5) }
                )

                PrimaryButton(
                    text = "+1,000pt",
                    onClick = { addPoints(1000) }
                )

                // Clear sets the total to 0, which is not the same as the null that Loading sends.
                SecondaryButton(
                    text = "Clear",
                    onClick = { setPoints(0) }
                )

                // Sends null as the points; the next add tap treats that null as 0.
                SecondaryButton(
                    text = "Loading",
                    onClick = { setPoints(null) }
                )
            }
        }
    }

    /**
     * Must stay below lambda_1 because it reads lambda_1 while the object is being set up; if the
     * order were swapped, content would get an unset value.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = lambda_1
        )
    }
}
