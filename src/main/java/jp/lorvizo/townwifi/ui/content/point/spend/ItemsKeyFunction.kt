/*
 * Maps a list index to whatever key returns for items[index].
 */
package jp.lorvizo.townwifi.ui.content.point.spend

class ItemsKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
