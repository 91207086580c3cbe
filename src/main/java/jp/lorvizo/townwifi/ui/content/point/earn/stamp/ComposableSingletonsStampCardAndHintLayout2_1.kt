/*
 * Stores a shared no-argument lambda that does nothing when invoked.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal val ComposableSingletonsStampCardAndHintLayout2_1: () -> Unit = { }
