package jp.lorvizo.townwifi.model

/**
 * ポイント取得戦略
 */
enum class StampAcquisitionPointPattern {
    /**
     * Renaming an entry changes its name string, which valueOf lookups depend on.
     */
    CONTROL, // 制御群
    TREAT; // 介入群
}
