/*
 * Logs each pushed Remote Config change, activates the fetched values, and only after activation
 * succeeds calls RemoteConfigManager.onActivate; update errors are only logged.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig

import timber.log.Timber

internal class RemoteConfigUpdateListener(
    private val manager: RemoteConfigManager,
) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        Timber.d("Remote Config are updated: ${configUpdate.updatedKeys}")
        // Fetched values stay hidden from readers until activated, so onActivate waits for the
        // success callback.
        Firebase.remoteConfig.activate()
            .addOnSuccessListener {
                manager.onActivate()
            }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        Timber.d("Fail to update Remote Config: $error")
    }
}
