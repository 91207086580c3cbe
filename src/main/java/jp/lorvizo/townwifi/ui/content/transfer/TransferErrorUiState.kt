/*
 * Carries the state of a transfer error screen and makes it Parcelable by hand: writeToParcel
 * writes reason, isReconnecting and errorReason in that order, and CREATOR rebuilds the object
 * through the private Parcel constructor, which reads them back in the same order.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.TransferErrorReason

data class TransferErrorUiState(
    val reason: TransferErrorReason.Reserved,
    val isReconnecting: Boolean = false,
    val errorReason: PointErrorReason? = null
) : Parcelable {
  private constructor(
      parcel: Parcel
  ) : this(
      parcel.readParcelable(TransferErrorUiState::class.java.classLoader)!!,
      parcel.readInt() != 0,
      parcel.readParcelable(TransferErrorUiState::class.java.classLoader))

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(this.reason, flags)
    // The Boolean is stored as 1 or 0 and read back as true for any non-zero int.
    parcel.writeInt(if (this.isReconnecting) 1 else 0)
    parcel.writeParcelable(errorReason, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TransferErrorUiState> =
        object : Parcelable.Creator<TransferErrorUiState> {
          override fun createFromParcel(parcel: Parcel) = TransferErrorUiState(parcel)

          override fun newArray(size: Int): Array<TransferErrorUiState?> = arrayOfNulls(size)
        }
  }
}
