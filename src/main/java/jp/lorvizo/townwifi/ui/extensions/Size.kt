/*
 * Gives width divided by height; a zero height yields Infinity or NaN.
 */
package jp.lorvizo.townwifi.ui.extensions

import androidx.compose.ui.geometry.Size

val Size.aspectRatio get() = width / height
