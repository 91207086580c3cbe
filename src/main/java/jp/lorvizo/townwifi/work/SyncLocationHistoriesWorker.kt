/*
 * Background sync worker that runs the location-history use case and reports SYNCHRONIZED when it
 * returns true, or SKIPPED otherwise.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jp.lorvizo.townwifi.domain.usecase.location.SyncLocationHistoriesUseCase

class SyncLocationHistoriesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncLocationHistoriesUseCase: SyncLocationHistoriesUseCase
) : BaseSyncWorker(context, params) {

    /**
     * The force flag is not used here, because this use case takes no arguments; only its Boolean
     * result decides the outcome.
     */
    override suspend fun synchronize(force: Boolean): SyncResult =
        if (syncLocationHistoriesUseCase.invoke()) {
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }
}
