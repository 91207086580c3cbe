/*
 * Background sync worker for shared Wi-Fi data that turns the Boolean force flag into a use-case
 * intensity. It then maps the use case's Boolean result to a SyncResult.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiUseCase

/**
 * Wi-Fi共有情報同期WorkManagerクラス
 *
 * Wi-Fi共有情報の同期を行うUseCaseを呼び出す
 */
class SyncWifisSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val useCase: SyncWifiUseCase
) : BaseSyncWorker(context, params) {

    override suspend fun synchronize(force: Boolean): SyncResult {
        // A forced run asks for Force, and anything else asks for WhenExpired, so an unforced run
        // leaves it to the use case whether to sync.
        val intensity = if (force) SyncWifiUseCase.Intensity.Force else SyncWifiUseCase.Intensity.WhenExpired
        return if (useCase.invoke(intensity)) {
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }
    }
}
