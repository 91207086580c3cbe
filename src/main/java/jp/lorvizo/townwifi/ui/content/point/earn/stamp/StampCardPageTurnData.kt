/*
 * Interface only; implementers provide the bitmap and define what finish does.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.graphics.ImageBitmap

/** ページめくり演出に渡す画像と終了通知。 */
interface StampCardPageTurnData {
    val bitmap: ImageBitmap
    fun finish()
}
