/*
 * Background sync worker for the user record that passes the force flag straight to its use case.
 * It maps a true result to SYNCHRONIZED and false to SKIPPED.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jp.lorvizo.townwifi.domain.usecase.user.SyncUserUseCase

class SyncUserWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncUserUseCase: SyncUserUseCase
) : BaseSyncWorker(context, params) {

    override suspend fun synchronize(force: Boolean): SyncResult =
        if (syncUserUseCase.invoke(force)) {
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }
}
