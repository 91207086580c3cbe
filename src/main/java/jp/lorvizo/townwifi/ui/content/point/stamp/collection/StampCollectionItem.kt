/*
 * Models a collection slot: a not-obtained marker with no data, or an obtained stamp with id,
 * bitmap, name and new flag.
 */
package jp.lorvizo.townwifi.ui.content.point.stamp.collection

import android.graphics.Bitmap

sealed class StampCollectionItem {
    data object NotObtained : StampCollectionItem()
    data class Obtained(
        val id: Int,
        val bitmap: Bitmap,
        val name: String,
        val isNew: Boolean
    ) : StampCollectionItem()
}
