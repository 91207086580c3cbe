package jp.lorvizo.townwifi.ui.content.point.earn

/**
 * ポイント獲得表示バルーンデータ
 */
interface PointEarnAcquisitionBalloonData {
    /** キーオブジェクト */
    val key: Any

    /** 獲得ポイント数 */
    val gotPoints: Int

    /**
     * 画面にバルーンが表示されたことを通知する
     */
    fun onVisible()
}
