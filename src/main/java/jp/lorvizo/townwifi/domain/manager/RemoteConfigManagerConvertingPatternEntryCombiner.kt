/*
 * Picks local over remote and falls back to defaultValue when both are null, so it never yields
 * null.
 */
package jp.lorvizo.townwifi.domain.manager

internal class RemoteConfigManagerConvertingPatternEntryCombiner<T : Enum<T>>(private val defaultValue: T) : suspend (T?, T?) -> T? { public suspend override fun invoke(local: T?, remote: T?): T? { return if (local != null) { local } else if (remote != null) { remote } else { defaultValue }
    }
}
