package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import jp.lorvizo.townwifi.model.StampConsumptionPoint
import kotlinx.parcelize.Parcelize

/**
 * スタンプ消化ダイアログUI状態
 */
@Parcelize
data class StampConsumptionDialogUiState(
    /**
     * ダイアログ識別子
     */
    val id: Long,
    /**
     * スタンプ消化ポイント情報
     */
    val point: StampConsumptionPoint,
    /**
     * 連続消化かどうか
     */
    val isConsecutive: Boolean,
    /**
     * ユーザー操作可能かどうか
     */
    val isUserInteractionEnabled: Boolean = true,
    /**
     * エラーが発生しているかどうか
     */
    val isError: Boolean = false,
) : Parcelable
