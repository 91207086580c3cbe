/*
 * Acts as a beacon provider that sets up the BbManager singleton in start, tags it with the stored
 * user's id and begins monitoring. The instance field holds the running manager, so start does
 * nothing while it is monitoring. stop clears the field, so the next start sets everything up
 * again.
 */
package jp.lorvizo.townwifi.util

import android.app.Application
import android.content.Context

import jp.valnerio.manager.BbManager
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.manager.BeaconHelper
import jp.lorvizo.townwifi.model.User

import timber.log.Timber

object ValneRioHelper : BeaconHelper.BeaconProvider {

    override fun init(application: Application) {}

    private var instance: BbManager? = null

    override fun start(context: Context) {
        // A manager that exists but has stopped monitoring is set up and started again.
        if (instance == null || instance?.isMonitoring() == false) {
            val bbm = BbManager.getInstance(context)
            bbm.initialize(Settings.unerry.apiKey)
            Prefs.user.get()?.let {
                bbm.setExtraInfo(it.id.toString(), "")
                Timber.d("setExtraInfo - ${it.id}")
            }
            bbm.isForeground = false
            bbm.startMonitoring()
            instance = bbm
        } else {
            Timber.d("beacon bank already started")
        }
    }

    override fun stop() {
        instance?.stopMonitoring()
        instance = null
    }
}
