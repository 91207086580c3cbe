package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.AppLaunchPointPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * アプリ起動ポイント加算パターンのエントリ（PatternEntry の実装）
 *
 * PatternEntry インターフェースを実装し、enum 固有の情報を保持します。
 *
 * @param manager RemoteConfigManager のインスタンス
 * @param key Remote Config のキー
 * @param patterns 全パターンのリスト
 * @param defaultValue デフォルト値
 */
internal class AppLaunchPointPatternEntry(
    override val key: String,
    private val manager: RemoteConfigManager,
    private val toConfigValue: (AppLaunchPointPattern) -> String,
    private val patterns: List<AppLaunchPointPattern>,
    private val defaultValue: AppLaunchPointPattern
) : RemoteConfigManager.PatternEntry<AppLaunchPointPattern> {
    
    // このキーに対応するローカル値のStateFlow
    private val localState = MutableStateFlow<AppLaunchPointPattern?>(null)
    
    // このキーに対応するリモート値のFlow（toConfigValue は注入）
    private val remoteFlow: Flow<AppLaunchPointPattern?> = AppLaunchPointPatternFlow(
        manager.remoteValuesFlow, key, patterns, toConfigValue
    )
    
    /**
     * 指定された型の設定値を取得（PatternEntry の実装）
     */
    override fun configValue(pattern: AppLaunchPointPattern): String {
        return toConfigValue(pattern)
    }
    
    /**
     * 現在の値を取得（PatternEntry の実装）
     */
    override fun current(): AppLaunchPointPattern {
        // The local override wins. Otherwise the remote string is matched against each pattern's
        // config value, and defaultValue is used for a missing key, a null from asPresentString,
        // or an unmatched string. If two patterns map to one string, the first in patterns wins.
        return localState.value ?: manager.remoteValues[key]?.let { value ->
            asPresentString(value)?.let { stringValue ->
                patterns.find { pattern ->
                    toConfigValue(pattern) == stringValue
                }
            }
        } ?: defaultValue
    }
    
    /**
     * 合成されたFlowを取得（PatternEntry の実装）
     */
    override val flow: Flow<AppLaunchPointPattern> get() {
        // combine waits until both sources have emitted. localState emits at once, so the first
        // value waits for remoteValuesFlow.
        return combine(localState, remoteFlow) { local, remote ->
            when {
                local != null -> local
                remote != null -> remote
                else -> defaultValue
            }
        }
    }
    
    /**
     * ローカル値のFlowを取得（PatternEntry の実装）
     */
    override val localFlow: Flow<AppLaunchPointPattern?> get() {
        return localState
    }
    
    /**
     * 現在のローカル値を取得・設定（PatternEntry の実装）
     */
    override var local: AppLaunchPointPattern?
        get() = localState.value
        set(value) {
            // Passing null clears the override, so current() and flow go back to the remote value
            // or the default.
            localState.value = value
        }
    
    /**
     * 全パターンのリストを取得（PatternEntry の実装）
     */
    override fun all(): List<AppLaunchPointPattern> {
        return patterns
    }
}
