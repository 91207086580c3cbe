/*
 * Invoking it starts CaptiveService in the foreground with the intent from
 * createInteractiveIntent.
 */
package jp.lorvizo.townwifi.service.captive

import android.content.Context

internal class StartAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startForegroundService(CaptiveService.createInteractiveIntent(context))
    }
}
