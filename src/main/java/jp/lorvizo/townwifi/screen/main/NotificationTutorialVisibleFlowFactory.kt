/*
 * Each call returns a new, separate MutableStateFlow whose starting value is false.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.MutableStateFlow

internal object NotificationTutorialVisibleFlowFactory : () -> MutableStateFlow<Boolean> {

    override fun invoke() = MutableStateFlow(false)
}
