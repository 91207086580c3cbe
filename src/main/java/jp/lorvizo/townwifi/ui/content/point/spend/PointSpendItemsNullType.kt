package jp.lorvizo.townwifi.ui.content.point.spend

// Default content type for lazy list items: none.
object PointSpendItemsNullType : (Any) -> Void? {
    /**
     * Every item gets the same null type, whatever its class.
     */
    override fun invoke(item: Any): Void? = null
}
