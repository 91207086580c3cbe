/*
 * Wraps manager.configValue as a plain function, mapping any enum constant to its config string.
 */
package jp.lorvizo.townwifi.domain.manager

internal class RemoteConfigManagerConfigValueFunction(private val manager: RemoteConfigManager) : Function1<Enum<*>, String> { public override fun invoke(it: Enum<*>): String { return manager.configValue(it) } }
