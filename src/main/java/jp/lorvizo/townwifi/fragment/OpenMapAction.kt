/*
 * Action that starts MapActivity from the stored context, using the intent from
 * MapActivity.createIntent.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context

import jp.lorvizo.townwifi.activity.MapActivity

internal class OpenMapAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(MapActivity.createIntent(context))

    }

}
