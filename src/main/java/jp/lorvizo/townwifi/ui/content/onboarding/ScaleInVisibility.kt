/*
 * Shows or hides content with a fade and a slight horizontal scale. On show, alpha fades in over
 * 400 ms while scaleX springs from 1.05 to 1; on hide, both run in reverse. The content stays
 * composed even when hidden and is only drawn at alpha 0.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun ScaleInVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    propagateMinConstraints: Boolean = true,
    onEndAnimation: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // remember(visible) creates a fresh false flag each time visible flips, so completion is
    // tracked per transition and not carried over from the previous one.
    var isFadeFinished by remember(visible) { mutableStateOf(false) }
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 400, easing = LinearEasing),
        finishedListener = {
            isFadeFinished = true
        }
    )
    var isScaleFinished by remember(visible) { mutableStateOf(false) }
    val scaleX by animateFloatAsState(
        targetValue = if (visible) 1f else 1.05f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        finishedListener = {
            isScaleFinished = true
        }
    )
    if (isFadeFinished && isScaleFinished) {
        // Keyed on Unit, so it runs once each time this branch enters composition: once per
        // transition, after both animations report finishing.
        LaunchedEffect(key1 = Unit) {
            onEndAnimation()
        }
    }
    // Once both show animations finish, the graphicsLayer is dropped instead of being kept.
    val updateModifier = if (visible && isFadeFinished && isScaleFinished) {
        Modifier
    } else {
        Modifier.graphicsLayer(
            scaleX = scaleX,
            alpha = alpha
        )
    }
    Box(
        modifier = modifier.then(updateModifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = propagateMinConstraints
    ) {
        content()
    }
}
