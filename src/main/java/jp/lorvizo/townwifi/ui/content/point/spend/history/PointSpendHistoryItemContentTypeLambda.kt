package jp.lorvizo.townwifi.ui.content.point.spend.history

import kotlin.jvm.internal.Lambda

/** Maps a list index to the content type of the item at that index. */
class PointSpendHistoryItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * index must be within items. contentType receives the item, not the index.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
