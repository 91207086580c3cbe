/*
 * Decides from the requested intensity and the stored sync time whether to refresh, and returns
 * false without touching anything when it should not. Otherwise it fetches tags and Wi-Fi entries
 * concurrently, asking only for Wi-Fi entries from the highest stored update seconds onward. It
 * then stores tags, stores Wi-Fi, records the sync time, calls moogleManager.sync and returns
 * true.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi

import java.util.Date
import javax.inject.Inject
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.repository.TagRepository
import jp.lorvizo.townwifi.data.repository.WifiRepository
import jp.lorvizo.townwifi.domain.manager.MoogleManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * リモートから最新のタグ情報と Wi-Fi 情報を同期します。
 * Wi-Fi 情報の同期は差分更新のみです。
 */
class SyncWifiUseCase @Inject constructor(
    private val wifiRepository: WifiRepository,
    private val tagRepository: TagRepository,
    private val moogleManager: MoogleManager
) {

    suspend operator fun invoke(
        intensity: Intensity
    ): Boolean = coroutineScope {
        if (!shouldSync(intensity)) {
            return@coroutineScope false
        }

        val deferredWifis = async {
            val since = getIncrementalUpdateSince()
            wifiRepository.all(since)
        }

        val deferredTags = async {
            tagRepository.all()
        }

        // If either fetch throws, coroutineScope cancels the other and rethrows, so the sync time
        // is not written and a later WhenExpired call retries.
        tagRepository.put(deferredTags.await())
        wifiRepository.put(deferredWifis.await())
        wifiRepository.putSyncedAt(Date())

        // もぐりんの同期
        moogleManager.sync()
        true
    }

    private suspend fun shouldSync(intensity: Intensity): Boolean {
        return when (intensity) {
            Intensity.Force -> true
            Intensity.WhenExpired -> {
                val now = System.currentTimeMillis()
                val syncedAt = wifiRepository.getSyncedAt()
                // A missing sync time counts as 0, so it is always expired; in a release build, a
                // sync at time T allows the next one only once now exceeds T plus 43,200,000 ms.
                now > (syncedAt?.time ?: 0) + SYNC_INTERVAL_MILLIS
            }
            Intensity.OnlyInitial -> {
                !wifiRepository.hasSyncedAt()
            }
        }
    }

    /**
     * The result goes straight to wifiRepository.all as the lower bound for the incremental fetch.
     */
    private suspend fun getIncrementalUpdateSince(): Long? =
        wifiRepository.getMaxUpdatedSeconds()

    enum class Intensity {
        /** 必ず実行する */
        Force,
        /** 一定時間が経過したら実行する */
        WhenExpired,
        /** 初回同期の場合にのみ実行する */
        OnlyInitial
    }

    companion object {
        // デバッグ時は 5 分ごと
        private const val SYNC_INTERVAL_MILLIS_DEBUG = 1000L * 60 * 5

        // リリース以降は 12 時間ごと
        private const val SYNC_INTERVAL_MILLIS_RELEASE = 1000L * 60 * 60 * 12

        /** 同期を行う間隔 */
        private val SYNC_INTERVAL_MILLIS =
            if (BuildConfig.DEBUG)
                SYNC_INTERVAL_MILLIS_DEBUG
            else
                SYNC_INTERVAL_MILLIS_RELEASE
    }

}
