/*
 * Draws a row of dot indicators with one dot tinted to mark the current position. Dot size,
 * spacing, tint and count come from XML attributes in the two-argument constructor. The other
 * constructors leave all of these at zero, so they draw no dots. move rebuilds every dot so that
 * only the given index carries the tint.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import jp.lorvizo.townwifi.R

class IndicatorOvalLayout : LinearLayout {

    private lateinit var ctx : Context
    private var ovalSelectedColor : Int = 0
    private var ovalSize : Float = 0F
    private var ovalMarginRight : Float = 0F
    private var ovalCount : Int = 0

    constructor(context: Context) : super(context) { ctx = context }

    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs) {
        ctx = context

        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorOvalLayout)
        ovalSelectedColor = array.getColor(R.styleable.IndicatorOvalLayout_oval_selected_color, 0)
        ovalSize = array.getDimension(R.styleable.IndicatorOvalLayout_oval_size, 0F)
        ovalMarginRight = array.getDimension(R.styleable.IndicatorOvalLayout_oval_margin_right, 0F)
        ovalCount = array.getInteger(R.styleable.IndicatorOvalLayout_oval_count, 0)
        array.recycle()

        // Builds the dots right away, with the first one selected.
        createIndicator(0)
    }

    constructor(context: Context, attrs : AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { ctx = context }

    /**
     * Changes the count only; no dots are rebuilt until the next move call.
     */
    fun setOvalCount(count: Int) { ovalCount = count }

    private fun createIndicator(select: Int) {
        removeAllViews()

        for (i in 0 until ovalCount) {
            val view = ImageView(ctx)
            view.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.indicator_oval))
            val params = LinearLayout.LayoutParams(ovalSize.toInt(), ovalSize.toInt())
            // The last dot gets no right margin, so e.g. four dots have three gaps.
            if (ovalCount - 1 != i) params.rightMargin = ovalMarginRight.toInt()
            view.layoutParams = params

            // The other dots have their filter cleared; a position outside 0 until ovalCount
            // leaves every dot untinted.
            if (i == select) view.setColorFilter(ovalSelectedColor) else view.colorFilter = null
            addView(view)
        }
    }

    /**
     * Removes and recreates all dots on each call rather than recoloring the existing ones.
     */
    fun move(position: Int) {
        createIndicator(position)
    }
}
