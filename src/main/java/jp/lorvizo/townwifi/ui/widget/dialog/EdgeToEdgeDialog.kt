/*
 * Shows a Compose Dialog whose window does not fit system windows, so its content can draw under
 * the status and navigation bars. When the top system-bar inset reads zero inside the dialog, a
 * SideEffect copies the host activity window's layout attributes onto the dialog window while
 * keeping the dialog's own window type. It then clears the background and status bar colour, sizes
 * the dialog's parent view to the activity's decor view and applies the requested bar icon
 * appearance. The content is composed after this in every case.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowInsetsControllerCompat
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

/**
 * SystemBarをEdgeToEdgeにできるDialog
 */
@Composable
fun EdgeToEdgeDialog(
    onDismissRequest: () -> Unit = {},
    isAppearanceLightStatusBars: Boolean = false,
    isAppearanceLightNavigationBars: Boolean = false,
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            decorFitsSystemWindows = false
        )
    ) {
        val view = LocalView.current
        val statusBarHeight = WindowInsets.systemBars.getTop(LocalDensity.current)

        // Dialogのwindowがまだシステムバー領域まで広がっていない場合、Activityのwindow属性を引き継ぐ
        if (statusBarHeight == 0) {
            val context = LocalContext.current
            val window = (context.getActivity() as? ComponentActivity)?.window
            // Compose places the dialog content in a parent that provides its window; if the
            // parent does not, dialog is null and the SideEffect changes nothing.
            val dialog = (view.parent as? DialogWindowProvider)?.window
            val parentLayout = view.parent as View
            // SideEffect runs after each successful composition, so these window changes are
            // reapplied on every recomposition while the inset stays zero.
            SideEffect {
                if (window != null && dialog != null) {
                    val windowLayoutParams = WindowManager.LayoutParams()
                    windowLayoutParams.copyFrom(window.attributes)
                    // copyFrom also overwrites the type with the activity's, so the dialog's own
                    // type is put back before the attributes are assigned.
                    windowLayoutParams.type = dialog.attributes.type
                    dialog.attributes = windowLayoutParams
                    dialog.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.statusBarColor = Color.TRANSPARENT
                    // Uses the activity decor view's current pixel size, so the content spans the
                    // whole screen including the bar areas.
                    parentLayout.layoutParams = FrameLayout.LayoutParams(
                        window.decorView.width,
                        window.decorView.height
                    )
                    WindowInsetsControllerCompat(dialog, dialog.decorView).apply {
                        this.isAppearanceLightStatusBars = isAppearanceLightStatusBars
                        this.isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
                    }
                }
            }
        }
        content()
    }
}
