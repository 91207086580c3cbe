/*
 * A FrameLayout that inflates a text layout and paints a semi-transparent rounded speech balloon
 * behind it, with a downward arrow at the bottom centre. The outline is built once in init as a
 * Path in dp units scaled by display density. onDraw fills that path with paint whose colour comes
 * from bgColor. hide fades the whole view out once and keeps it transparent.
 */
package jp.valnerio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import android.view.animation.AlphaAnimation
import jp.valnerio.R

internal class BbTermsBalloonView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val cornerRadius = 10
    private val arrowLineWidth = 30
    private val arrowLineHeight = 12
    private val arrowTriangleWidth = 70
    private val arrowTriangleHeight = 30
    /**
     * The arrow is a 12 dp neck plus a 30 dp triangle, 42 dp in all, hung below the 80 dp box, so
     * ballonHeight is 122.
     */
    private val arrowHeight = arrowLineHeight + arrowTriangleHeight

    private val squareHeight = 80

    private val ballonWidth = 300
    private val ballonHeight = squareHeight + arrowHeight
    val textView : TextView
    /**
     * Any colour set here has its alpha forced to 178 (255*0.7 truncated), because assigning
     * paint.color replaces the alpha.
     */
    var bgColor: Int = 0
        set(value) {
            field = value
            paint.color = field
            paint.alpha = (255*0.7).toInt()
        }
    private val paint: Paint
    private val path: Path

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bb_terms_balloon, this)

        textView = findViewById(R.id.text) as TextView

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        // Must come after paint is created, because the setter writes to paint.
        bgColor = Color.parseColor("#000000")

        path = Path()
        // The outline is traced clockwise from the left edge just below the top-left corner. Each
        // arc sweeps 90 degrees around a corner centre inset by cornerRadius.
        path.moveTo(dp(0), dp(cornerRadius))
        path.arcTo(acrRect(cornerRadius, cornerRadius, cornerRadius), -180f, 90f, false)
        path.lineTo(dp(ballonWidth - cornerRadius), dp(0))
        path.arcTo(
            acrRect(
                ballonWidth - cornerRadius,
                cornerRadius,
                cornerRadius
            ), -90f, 90f, false
        )
        path.lineTo(dp(ballonWidth), dp(squareHeight - cornerRadius))
        path.arcTo(
            acrRect(
                ballonWidth - cornerRadius,
                squareHeight - cornerRadius,
                cornerRadius
            ), 0f, 90f, false
        )

        // The bottom edge runs right to left. With width 300, the neck spans x 135–165 dp, the
        // triangle base spans 115–185 dp, and the tip sits at (150, 122) dp.
        path.lineTo(dp(ballonWidth / 2 + arrowLineWidth / 2), dp(squareHeight))
        path.lineTo(dp(ballonWidth / 2 + arrowLineWidth / 2), dp(squareHeight + arrowLineHeight))
        path.lineTo(
            dp(ballonWidth / 2 + arrowTriangleWidth / 2),
            dp(squareHeight + arrowLineHeight)
        )
        path.lineTo(dp(ballonWidth / 2), dp(ballonHeight))
        path.lineTo(
            dp(ballonWidth / 2 - arrowTriangleWidth / 2),
            dp(squareHeight + arrowLineHeight)
        )
        path.lineTo(dp(ballonWidth / 2 - arrowLineWidth / 2), dp(squareHeight + arrowLineHeight))
        path.lineTo(dp(ballonWidth / 2 - arrowLineWidth / 2), dp(squareHeight))

        path.lineTo(dp(cornerRadius), dp(squareHeight))
        path.arcTo(acrRect(cornerRadius, squareHeight - cornerRadius, cornerRadius), 90f, 90f, false)
        path.close()

        // FrameLayout skips onDraw by default, and without this call the balloon is never painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The path uses fixed coordinates from the view's top-left and does not follow the view's
        // measured size.
        canvas?.drawPath(path, paint)
    }

    fun dp(value: Int): Float {
        // For example, a density of 2.0 turns 300 into 600 px.
        return value*resources.displayMetrics.density
    }

    /**
     * Returns the bounding square of a circle of radius r centred at (x, y), all in dp, in the
     * form arcTo needs.
     */
    fun acrRect(x: Int, y: Int, r: Int): RectF {
        return RectF(dp(x - r), dp(y - r), dp(x + r), dp(y + r))
    }

    /**
     * This flag stops a second hide call from restarting the fade. fillAfter keeps the view at
     * alpha 0 after 500 ms, though its visibility is unchanged.
     */
    private var hidden = false
    fun hide() {
        if (!hidden) {
            val alphaAnimation = AlphaAnimation(1.0F, 0.0F)
            alphaAnimation.duration = 500
            alphaAnimation.fillAfter = true
            startAnimation(alphaAnimation)
            hidden = true
        }
    }
}
