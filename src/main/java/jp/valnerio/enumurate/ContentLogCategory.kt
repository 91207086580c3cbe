package jp.valnerio.enumurate

/**
 * Kind of a content log: pushed (notified) or viewed; category is ContentsLog.logCategory.
 */
enum class ContentLogCategory(val category: Int) {
    PUSH(1),
    VIEW(2),
}
