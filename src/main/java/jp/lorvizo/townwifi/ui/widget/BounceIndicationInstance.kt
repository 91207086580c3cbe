/*
 * Holds the press scale as an Animatable starting at 1. start cancels any running spring and snaps
 * straight to 0.925, with no animation. stop springs back to 1 at damping 0.3, so the content
 * overshoots and wobbles. drawIndication applies the current scale around the centre.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.IndicationInstance
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class BounceIndicationInstance : IndicationInstance {

    private val pressedScale = 0.925f
    private val animationSpec = spring<Float>(
        dampingRatio = 0.3f,
        stiffness = 1500f,
    )
    private val animatable = Animatable(1f)

    suspend fun start() {
        animatable.stop()
        animatable.snapTo(pressedScale)
    }

    suspend fun stop() {
        animatable.animateTo(1f, animationSpec)
    }

    override fun ContentDrawScope.drawIndication() {
        val value = animatable.value
        // At rest the scale transform is skipped and the content is drawn unchanged.
        if (value != 1f) {
            with(drawContext.transform) {
                scale(value, value, center)
            }
        }
        drawContent()
    }
}
