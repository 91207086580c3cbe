/*
 * Exposes an Int-input activity-result launcher as a suspend function; each call forwards the
 * launcher and input to invokeSuspendLaunchInt.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchIntFunctionReference(
    private val launcher: ManagedActivityResultLauncher<Int, *>,
) : suspend (Int) -> Unit {
    override suspend fun invoke(input: Int) {
        invokeSuspendLaunchInt(launcher, input)
    }
}
