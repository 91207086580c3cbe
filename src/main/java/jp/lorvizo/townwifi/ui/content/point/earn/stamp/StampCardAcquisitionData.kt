/*
 * Describes one stamp-acquisition animation: its frame index, its stamp and a finish callback.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import jp.lorvizo.townwifi.model.Stamp

interface StampCardAcquisitionData {
    val index: Int
    val stamp: Stamp
    fun finish()
}
