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
    private val localFlow = MutableStateFlow<AppLaunchPointPattern?>(null)
    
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
     * ローカル値を即座に設定（PatternEntry の実装）
     */
    override fun setLocal(pattern: AppLaunchPointPattern?) {
        // Passing null clears the override, so current() and getFlow() go back to the remote value
        // or the default.
        localFlow.value = pattern
    }
    
    /**
     * 現在の値を取得（PatternEntry の実装）
     */
    override fun current(): AppLaunchPointPattern {
        // The local override wins. Otherwise the remote string is matched against each pattern's
        // config value, and defaultValue is used for a missing key, a null from asPresentString,
        // or an unmatched string. If two patterns map to one string, the first in patterns wins.
        return localFlow.value ?: manager.remoteValues[key]?.let { value ->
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
    override fun getFlow(): Flow<AppLaunchPointPattern> {
        // combine waits until both sources have emitted. localFlow emits at once, so the first
        // value waits for remoteValuesFlow.
        return combine(localFlow, remoteFlow) { local, remote ->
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
    override fun getLocalFlow(): Flow<AppLaunchPointPattern?> {
        return localFlow
    }
    
    /**
     * 現在のローカル値を取得（PatternEntry の実装）
     */
    override fun getLocal(): AppLaunchPointPattern? {
        return localFlow.value
    }
    
    /**
     * 全パターンのリストを取得（PatternEntry の実装）
     */
    override fun all(): List<AppLaunchPointPattern> {
        return patterns
    }
}
