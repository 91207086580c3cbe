/*
 * Combines a provider, a change rule, a timing value and the caller's simple class name into three
 * preset trackers: one for activity resume, one for runtime permission results and one for worker
 * monitoring. trackIfChanged reads the live state and compares it with the stored one. On a
 * tracked change it sends a Firebase Location event and stores the new state. All presets share
 * the same stored state, so a change tracked by one becomes the baseline for the others.
 */
package jp.lorvizo.townwifi.domain.manager

import android.app.Activity
import android.content.Context
import androidx.work.ListenableWorker
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * 位置情報許可状態の変化をトラッキングするクラス
 */
internal sealed class LocationPermissionTracker(
    private val provider: LocationPermissionProvider,
    private val detector: LocationPermissionChangeDetector,
    private val timing: LocationPermission.TrackTiming,
    private val where: String
) {
    /**
     * Activityの再開時に位置情報許可状態の変化を検知して、変化したときのみトラッキングするクラス
     */
    class OnResumeTracker(activity: Activity): LocationPermissionTracker(
        LocationPermissionProvider.FromActivity(activity),
        LocationPermissionChangeDetector.NotDefault(),
        LocationPermission.TrackTiming.ACTIVITY_RESUMED,
        activity::class.java.simpleName
    )

    /**
     * ランタイムパーミッションリクエスト結果でトラッキングするクラス
     */
    class RuntimePermissionTracker(activity: Activity): LocationPermissionTracker(
        LocationPermissionProvider.FromActivity(activity),
        LocationPermissionChangeDetector.NotSame(),
        LocationPermission.TrackTiming.RUNTIME_PERMISSION,
        activity::class.java.simpleName
    )

    /**
     * ワーカーの監視でトラッキングするクラス（変化点が **本当** にわかりやすい時のみトラッキングする）
     */
    class WorkerTracker(worker: ListenableWorker, context: Context): LocationPermissionTracker(
        LocationPermissionProvider.FromContext(context),
        LocationPermissionChangeDetector.ClearlyChanged(),
        LocationPermission.TrackTiming.MONITOR,
        worker::class.java.simpleName
    )

    /**
     * 現在の位置情報許可状態を取得する
     * @return 現在の位置情報許可状態
     */
    fun check(): LocationPermission = provider.checkPermission()

    /**
     * トラッキング判定の結果を表す
     * @property previous 前回の位置情報許可状態
     * @property current 今回の位置情報許可状態
     * @property isTracked トラッキングされたか
     */
    data class TrackResult(
        val previous: LocationPermission?,
        val current: LocationPermission,
        val isTracked: Boolean
    )

    /**
     * 位置情報許可状態をチェックし、記憶している状態と変わっているならトラッキングする
     */
    fun trackIfChanged(): TrackResult {
        val current = provider.checkPermission()
        val prev = provider.lastKnownPermission
        val isTracked = detector.detect(prev, current)
        /**
         * Untracked results leave the stored state alone, so later calls keep comparing against
         * the last tracked state. For example, with WorkerTracker, granted followed by an
         * ambiguous granted state is not tracked, and the stored value stays granted.
         */
        if (isTracked) {
            FirebaseEventHelper.track(FirebaseEvent.Location(prev, current, timing, where))
            // The state is stored only after the event is sent, so the event's prev is the value
            // that was stored before this call.
            provider.rememberPermission(current)
        }
        return TrackResult(prev, current, isTracked)
    }
}
