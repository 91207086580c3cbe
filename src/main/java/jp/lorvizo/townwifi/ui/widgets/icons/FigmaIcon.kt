/*
 * Icons that supply a Compose ImageVector in one of two ways. Drawable types describe their shape
 * in code, and can either draw directly on a DrawScope or add paths to an ImageVector.Builder.
 * Resource types load a vector drawable by resource id and keep it in a map shared by every
 * Resource. PathDrawable supports both Drawable routes from one list of path actions and a fill
 * color.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

sealed interface FigmaIcon {

    @get:Composable
    val imageVector: ImageVector

    interface Drawable : FigmaIcon {
        fun ImageVector.Builder.addDrawable()
        val intrinsicSize: Size

        override val imageVector: ImageVector
            @Composable get() {
                // remember has no keys, so the vector built here stays in place for this call site
                // as long as it remains in composition.
                val vector = remember {
                    // The viewport matches the default size, so one viewport unit is one dp. For
                    // example, a 24 by 24 size gives a 24dp icon with a 24-unit viewport.
                    val viewportWidth = intrinsicSize.width
                    val viewportHeight = intrinsicSize.height
                    val builder = ImageVector.Builder(
                        defaultWidth = intrinsicSize.width.dp,
                        defaultHeight = intrinsicSize.height.dp,
                        viewportWidth = viewportWidth,
                        viewportHeight = viewportHeight
                    )

                    builder.addDrawable()
                    builder.build()
                }

                return vector
            }

        /**
         * In the implementations shown, a null tintColor falls back to the type's own default
         * color.
         */
        fun DrawScope.draw(tintColor: Color? = null)
    }

    sealed class PathDrawable(
        private val actions: List<PathAction>,
        override val intrinsicSize: Size,
        private val defaultFillColor: Color
    ) : Drawable {
        override fun DrawScope.draw(tintColor: Color?) {
            val path = Path()

            // The path is rebuilt on every draw. Each action receives the Offset returned by the
            // previous action's addAction, and the first action receives Offset.Zero.
            actions
                .fold(Offset.Zero) { acc, action -> with(action) { path.addAction(acc) } }

            drawPath(path, tintColor ?: defaultFillColor)
        }

        override fun ImageVector.Builder.addDrawable() {
            addPath(
                pathData = actions.map { it.toPathNode() },
                fill = SolidColor(defaultFillColor)
            )
        }
    }

    sealed class Resource(@DrawableRes val resId: Int) : FigmaIcon {
        override val imageVector: ImageVector
            @Composable get() = load(LocalContext.current)

        fun load(context: Context): ImageVector = context.loadVector(resId)

        companion object {
            // Entries are keyed only by resource id, so later contexts reuse the vector that was
            // first loaded with the first caller's theme.
            private val cache = mutableMapOf<Int, ImageVector>()

            protected fun Context.loadVector(@DrawableRes resId: Int): ImageVector =
                cache.getOrPut(resId) {
                    ImageVector.vectorResource(theme, resources, resId)
                }
        }
    }
}
