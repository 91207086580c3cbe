package jp.valnerio.worker.api.userstatus

/**
 * WorkerのOutputData用のキー値
 *
 */
enum class UserStatusOutputKeys(val key: String) {
    /**
     * Work失敗時のエラーメッセージ
     */
    FAILURE_REASON("key.failure_reason")
}
