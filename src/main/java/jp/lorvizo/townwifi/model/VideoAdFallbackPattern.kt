/*
 * Lists the fallback patterns, each mapped to its lowercase name as a config value.
 */
package jp.lorvizo.townwifi.model

enum class VideoAdFallbackPattern {
    CONTROL, TREAT_A, TREAT_B;

    val configName: String
        get() = this.name.lowercase()

    companion object {
        // Matches exactly, so "TREAT_A" returns null.
        fun from(configName: String): VideoAdFallbackPattern? {
            return entries.firstOrNull { it.configName == configName }
        }
    }
}
