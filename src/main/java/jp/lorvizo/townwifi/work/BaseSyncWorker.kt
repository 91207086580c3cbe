/*
 * Runs a subclass's synchronize step as background work on the IO dispatcher, passing it the force
 * flag that createParams puts into the input data. The result decides which hook runs,
 * onSynchronized or onSkipped, and is reported in a "skipped" output flag. A thrown error calls
 * onError and returns a failed result. onFinally runs last on every path.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import jp.lorvizo.townwifi.extensions.orFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

abstract class BaseSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    companion object {
        private const val ARG_FORCE = "force"

        /**
         * 同期処理用ぱら
         */
        fun createParams(force: Boolean) = Data.Builder()
            .putBoolean(ARG_FORCE, force)
            .build()
    }

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        val force = inputData.isForce()

        return@withContext try {
            Timber.d("started - ${this@BaseSyncWorker.javaClass.simpleName}[$id], force=$force")

            val result = synchronize(force)

            when (result) {
                SyncResult.SYNCHRONIZED -> {
                    Timber.d("synchronized - ${this@BaseSyncWorker.javaClass.simpleName}[$id], force=$force")
                    onSynchronized()
                }
                SyncResult.SKIPPED -> {
                    Timber.d("skipped - ${this@BaseSyncWorker.javaClass.simpleName}[$id]")
                    onSkipped()
                }
            }

            // The output lets observers tell a skip from a real sync; for example, SKIPPED gives
            // skipped=true.
            Result.success(Data.Builder()
                .putBoolean("skipped", result == SyncResult.SKIPPED)
                .build())
        }
        catch(ex: Throwable) {
            Timber.w(ex, "failed - ${this@BaseSyncWorker.javaClass.simpleName}[$id]")
            onError(ex)
            Result.failure()
        }
        finally {
            onFinally()
        }
    }

    private fun Data.isForce(): Boolean =
        getBoolean(ARG_FORCE, false).orFalse()

    /**
     * 同期処理実処理
     */
    protected abstract suspend fun synchronize(force: Boolean): SyncResult

    protected open fun onSynchronized() = Unit
    protected open fun onSkipped() = Unit
    protected open fun onError(th: Throwable) = Unit
    protected open fun onFinally() = Unit
}
