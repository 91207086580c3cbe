/*
 * Marks transfer routes as Parcelable Routes parameterized by TransferDestination.
 */
package jp.lorvizo.townwifi.screen.transfer

import android.os.Parcelable
import jp.lorvizo.townwifi.ui.nav.Route

interface TransferRoute : Parcelable, Route<TransferDestination>
