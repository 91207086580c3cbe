/*
 * Builds animators that slide a view into its current resting translation along one axis. Each
 * constant pairs a translation property with a sign, and createAnimator starts the view offset by
 * sign times distance and ends it at the current value.
 */
package jp.lorvizo.townwifi.anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Property
import android.view.View

/**
 * With density 2.0 and no distance, TOP_TO_BOTTOM on translationY 0 animates from -32 to 0, so the
 * view moves downward into place.
 */
enum class SlideAnimatorDirection(val property: Property<View, Float>, val sign: Float) {
    TOP_TO_BOTTOM(
        View.TRANSLATION_Y,
        -1.0f
    ),
    BOTTOM_TO_TOP(
        View.TRANSLATION_Y,
        1.0f
    ),
    LEFT_TO_RIGHT(
        View.TRANSLATION_X,
        -1.0f
    ),
    RIGHT_TO_LEFT(
        View.TRANSLATION_X,
        1.0f
    );

    fun createAnimator(view: View, distance: Float? = null): ValueAnimator {
        return ObjectAnimator.ofFloat(
            view,
            this.property,
            getPropertyStart(view, distance),
            getPropertyEnd(view)
        )
    }

    private fun getPropertyStart(view: View, distance: Float?): Float {
        // The offset is added to the current value, so a view that is already translated slides
        // relative to that position.
        return this.property.get(view) + this.sign * (distance ?: getDefaultDistance(view))
    }

    private fun getPropertyEnd(view: View): Float {
        return this.property.get(view)
    }

    companion object {
        private const val DEFAULT_DISTANCE_DP = 16f
        private fun getDefaultDistance(view: View): Float {
            // 16 dp is converted to pixels, so the default offset keeps the same physical size on
            // every screen density.
            return DEFAULT_DISTANCE_DP * view.resources.displayMetrics.density
        }
    }
}
