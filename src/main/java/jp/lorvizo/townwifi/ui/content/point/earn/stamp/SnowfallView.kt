/*
 * A plain View animates snowflakes. Each size change rebuilds SnowflakesState for the new size and
 * density. Each onFrame advances it by the elapsed time and invalidates, so onDraw paints the
 * updated flakes.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * Display snow fall using Canvas.
 */
internal class SnowfallView(context: Context) : View(context) {
    private var state: SnowflakesState = SnowflakesState(emptyList())
    private var previousFrameNanos = -1L
    private val resources = SnowflakeSpec.entries.map { spec -> SnowflakeResource(spec, context) }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        state = SnowflakesState.create(resources, IntSize(w, h), Density(context))
    }

    /** Called from each frame renderer */
    fun onFrame(frameNanos: Long) {
        // The first frame only records its timestamp. Later frames pass the gap converted to
        // seconds, for example 16,666,667 ns becomes about 0.0167 s.
        if (previousFrameNanos >= 0) {
            state.update((frameNanos - previousFrameNanos) / 1_000_000_000f)
        }
        previousFrameNanos = frameNanos
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        state.onDraw(canvas)
    }
}
