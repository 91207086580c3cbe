/*
 * A ConstraintLayout that inflates its own icon, title and container, then applies the positive
 * and titleId XML attributes through the same setters used at runtime. Other children are moved
 * into the inflated container.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import jp.lorvizo.townwifi.R

class WarningLayout : ConstraintLayout {
    private var positive: Boolean = false
    private var titleId: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflation must come before the setters, which look up the inflated views by id.
        View.inflate(context, R.layout.layout_warning, this)
        setBackgroundResource(R.drawable.background_guide_warning)

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.WarningLayout, 0, 0)
        // Defaults to false, so a missing attribute shows the warning icon.
        setPositive(attributes.getBoolean(R.styleable.WarningLayout_positive, positive))
        // Defaults to 0, which setTitleId treats as no title and leaves the layout's own text.
        setTitleId(attributes.getResourceId(R.styleable.WarningLayout_titleId, titleId))
        attributes.recycle()
    }

    fun setPositive(positive: Boolean) {
        this.positive = positive
        findViewById<ImageView>(R.id.iv_warning).let {
            // True shows the note icon and false shows the warning icon.
            it.setImageDrawable(ContextCompat.getDrawable(it.context, if (positive) R.drawable.ic_note_40dp else R.drawable.ic_warning_40dp))
        }
        invalidate()
        requestLayout()
    }

    fun setTitleId(titleId: Int) {
        this.titleId = titleId
        // An id of 0 names no resource, so the current text is kept.
        if(titleId != 0){
            findViewById<TextView>(R.id.tv_warning).let {
                it.setText(titleId)
            }
        }
        invalidate()
        requestLayout()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val id = child?.id
        // The inflated icon, title and container attach to this layout itself. Any other child,
        // such as one declared inside this tag in XML, goes into the container.
        if (id == R.id.iv_warning || id == R.id.tv_warning || id == R.id.container) {
            super.addView(child, index, params)
        } else {
            // The index counts among the container's children, not this layout's.
            findViewById<FrameLayout>(R.id.container).addView(child, index, params)
        }
    }
}
