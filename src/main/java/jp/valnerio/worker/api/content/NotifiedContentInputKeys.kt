package jp.valnerio.worker.api.content

/**
 * 通知コンテンツ取得 Workerのインプットキーを管理する
 */
enum class NotifiedContentInputKeys(val key: String) {
    /** 送信済みカテゴリ */
    SEND_CATEGORY("key.send_category"),
    /** 取得ページ数 */
    PAGE("key.page"),
    /** 1ページあたりの要素数 */
    PAGE_SIZE("key.page_size"),
    /** 取得する範囲の開始日時 */
    FROM("key.from"),
    /** 取得する範囲の終了日時 */
    TO("key.to")
}
