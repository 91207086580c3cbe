/*
 * Models a top app bar's leading action as one of two variants, each pairing a fixed icon with a
 * caller-supplied callback that onNavigate forwards to.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

sealed class TopAppBarNavigation {
    abstract val icon: ImageVector

    abstract fun onNavigate()

    data class Back(
        val onBack: () -> Unit,
    ) : TopAppBarNavigation() {
        // The auto-mirrored arrow flips direction under right-to-left layouts.
        override val icon: ImageVector
            get() = Icons.AutoMirrored.Default.ArrowBack

        override fun onNavigate() {
            onBack()
        }
    }

    data class Close(
        val onClose: () -> Unit,
    ) : TopAppBarNavigation() {
        override val icon: ImageVector
            get() = Icons.Default.Close

        override fun onNavigate() {
            onClose()
        }
    }
}
