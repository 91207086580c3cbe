package jp.valnerio.worker.api.log

/**
 * Output data key that carries SendLogWorker's failure reason text.
 */
internal enum class SendLogOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason"), // 失敗時理由
}
