/*
 * Keys for the output data that ApiKeyWorker writes when it fails.
 */
package jp.valnerio.worker.api.apikey

internal enum class ApiKeyOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason"), // 失敗時理由
}
