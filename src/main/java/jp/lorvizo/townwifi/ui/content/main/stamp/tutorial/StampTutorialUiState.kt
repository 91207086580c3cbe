/*
 * Parcelable screen state for the stamp tutorial; its defaults give the initial step with no
 * points, no error, interest disabled and the cancellation dialog hidden.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import android.os.Parcelable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize

@Parcelize
data class StampTutorialUiState(
    val entrancePoints: Int? = null,
    val step: StampTutorialStep = StampTutorialStep.Initial,
    val isPointInterestEnabled: Boolean = false,
    val errorReason: PointErrorReason? = null,
    val isCancellationDialogVisible: Boolean = false,
) : Parcelable
