package jp.valnerio.enumurate

/**
 * A worker's run lock as kept in SharedPreferences.
 */
enum class WorkManagerStatus(val status: String) {
    RUNNING("running"),
    STOP("stop"),
}
