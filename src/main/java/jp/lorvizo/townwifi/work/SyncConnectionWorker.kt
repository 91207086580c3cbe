/*
 * Runs SyncConnectionUseCase as a BaseSyncWorker step. A true result maps to SYNCHRONIZED and
 * false to SKIPPED, and the force flag is ignored.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jp.lorvizo.townwifi.domain.usecase.connection.SyncConnectionUseCase

class SyncConnectionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val useCase: SyncConnectionUseCase
) : BaseSyncWorker(context, params) {

    override suspend fun synchronize(force: Boolean): SyncResult =
        if (useCase()) {
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }
}
