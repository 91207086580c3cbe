/*
 * Pairs a SnowflakeSpec with its Drawable. The Context constructor loads spec.resId and throws if
 * that yields null, and init sets bounds to the intrinsic size that Snowflake.onDraw's scale math
 * assumes.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

data class SnowflakeResource(
    val spec: SnowflakeSpec,
    val drawable: Drawable
) {
    constructor(
        spec: SnowflakeSpec,
        context: Context
    ): this(
        spec = spec,
        drawable = ContextCompat.getDrawable(context, spec.resId)!!
    )

    init {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
}
