/*
 * Display fields for a tag item, plus its nesting depth and leaf flag.
 */
package jp.lorvizo.townwifi.model

interface TagItemViewModel {
    val name: String
    val textColor: Int
    val expandIconResId: Int

    val depth: Int

    val isLeaf: Boolean
}
