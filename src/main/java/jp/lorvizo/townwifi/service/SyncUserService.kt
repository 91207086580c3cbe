/*
 * Pushes the stored user's data to the server when it changed or when a sync is forced. saveUser
 * wraps that decision in a Maybe that emits the user or completes empty. createNextWork calls
 * update on an emitted user and discards its value, so an empty Maybe completes without any
 * update.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import io.reactivex.Completable
import io.reactivex.Maybe

import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.util.Prefs

import timber.log.Timber

class SyncUserService : CompletableIntentService() {
    companion object {
        private const val EXTRA_FORCE = "force"

        fun start(context: Context, force: Boolean = false) = JobIntentService.enqueueWork(
            context,
            SyncUserService::class.java,
            CompletableIntentService.JOB_SYNC_USER_ID,
            Intent().putExtra(EXTRA_FORCE, force)
        )
    }

    override fun createNextWork(intent: Intent): Completable = Completable.defer {
        val force = intent.getBooleanExtra(EXTRA_FORCE, false).orFalse()

        saveUser(force).flatMapCompletable { it.update().ignoreElement() }
    }

    private fun saveUser(force: Boolean) = Maybe.create<User> { emitter ->
        val user = Prefs.user.get()?.also { user ->
            user.fillSystemProperties(this)
        }

        // Short-circuiting means saveIfNeeded runs first whenever a user exists, even on forced
        // syncs. It sees values just refreshed by fillSystemProperties. With no stored user, the
        // Maybe completes empty.
        if (user != null && (user.saveIfNeeded() || force)) {
            Timber.d("sync started - force=$force")

            emitter.onSuccess(user)
        } else {
            Timber.d("sync skipped")

            emitter.onComplete()
        }
    }
}
