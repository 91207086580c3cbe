package jp.lorvizo.townwifi.ui.content.point.spend.history

import kotlin.jvm.internal.Lambda

/** Maps a list index to the key of the item at that index. */
class PointSpendHistoryItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * index must be within items. The key function receives the item, not the index.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
