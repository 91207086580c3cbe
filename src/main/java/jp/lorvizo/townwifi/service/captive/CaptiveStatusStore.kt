/*
 * Holds the current captive status as a single app-wide StateFlow that starts at Uninitialized.
 * Writers either overwrite it with update or change it with compareAndSet only when the current
 * value equals an expected one, and readers observe statusFlow.
 */
package jp.lorvizo.townwifi.service.captive

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.service.captive.CaptiveService.CaptiveStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [CaptiveStatus]を保持するストア。
 */
@Singleton
class CaptiveStatusStore @Inject constructor() {

    /**
     * The initial Uninitialized value gives new collectors a status right away, before any update.
     */
    private val _statusFlow = MutableStateFlow<CaptiveStatus>(CaptiveStatus.Uninitialized)

    /**
     * 状態を取得する。
     */
    val statusFlow: StateFlow<CaptiveStatus> = _statusFlow.asStateFlow()

    /**
     * 設定する。
     */
    fun update(status: CaptiveStatus) {
        // StateFlow compares by equality, so setting a status equal to the current one does not
        // notify collectors again.
        _statusFlow.value = status
    }

    /**
     * 設定できる時は設定する。
     *
     * @param expect 前の状態
     * @param update 変更後の状態
     * @return 正常に更新されたら true
     */
    fun compareAndSet(expect: CaptiveStatus, update: CaptiveStatus): Boolean =
        _statusFlow.compareAndSet(expect, update)
}
