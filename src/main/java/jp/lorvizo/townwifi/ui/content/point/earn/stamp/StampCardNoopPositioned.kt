/*
 * Shared position callback that does nothing with the coordinates it receives.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.LayoutCoordinates

private val StampCardNoopPositioned: (LayoutCoordinates) -> Unit = {}
