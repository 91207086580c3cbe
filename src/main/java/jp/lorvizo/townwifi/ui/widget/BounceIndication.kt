/*
 * Provides an Indication that shrinks the pressed content and springs it back afterwards. Each
 * call site remembers one BounceIndicationInstance. The LaunchedEffect, keyed on the interaction
 * source, collects its interactions and restarts whenever the source changes. A Press triggers
 * start, while Release and Cancel trigger stop; other interactions are ignored.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

object BounceIndication : Indication {

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        val instance = remember { BounceIndicationInstance() }
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> instance.start()
                    is PressInteraction.Release,
                    is PressInteraction.Cancel,
                    -> instance.stop()
                }
            }
        }
        return instance
    }
}
