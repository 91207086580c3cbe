/*
 * Wraps a MutableState as a no-argument callback that calls setGraphCreated with that state and
 * true.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.compose.runtime.MutableState

internal class IsGraphCreatedLambda(
    private val isGraphCreated: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        setGraphCreated(isGraphCreated, true)
    }
}
