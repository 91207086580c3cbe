package jp.lorvizo.townwifi.model

/**
 * スタンプ取得時に付与されるポイントの取得結果
 */
data class StampAcquisitionPointResult(
        val acquiredPoints: Int,
        val stampCount: Int,
        val isLimitReachedAtFirstToday: Boolean
)
