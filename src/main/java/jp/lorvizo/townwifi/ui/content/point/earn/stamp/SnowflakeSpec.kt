/*
 * Lists the snowflake kinds, each with a selection weight, a drawable and a depth range. Snowflake
 * maps a random factor into that range through getDistance.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.annotation.DrawableRes
import jp.lorvizo.townwifi.ui.R

enum class SnowflakeSpec(
    val weight: Int,
    @DrawableRes val resId: Int,
    val minDistance: Float,
    val maxDistance: Float
) {
    /**
     * Weights are relative: with all six kinds, Grain takes 600 of every 630 picks on average.
     */
    Grain(
        weight = 600,
        resId = R.drawable.stamp_background_snowflake_grain,
        minDistance = 3f,
        maxDistance = 5f,
    ),
    Dendrite1(
        weight = 10,
        resId = R.drawable.stamp_background_snowflake_dendrite1,
        minDistance = 2f,
        maxDistance = 4f,
    ),
    Dendrite2(
        weight = 8,
        resId = R.drawable.stamp_background_snowflake_dendrite2,
        minDistance = 2f,
        maxDistance = 4f,
    ),
    /**
     * The plate kinds sit nearest (1 to 3), so they fall fastest.
     */
    CompositePlate1(
        weight = 5,
        resId = R.drawable.stamp_background_snowflake_composite_plate1,
        minDistance = 1f,
        maxDistance = 3f,
    ),
    CompositePlate2(
        weight = 4,
        resId = R.drawable.stamp_background_snowflake_composite_plate2,
        minDistance = 1f,
        maxDistance = 3f,
    ),
    CompositePlate3(
        weight = 3,
        resId = R.drawable.stamp_background_snowflake_composite_plate3,
        minDistance = 1f,
        maxDistance = 3f,
    );

    /**
     * Linear map: factor 0 gives minDistance, 1 gives maxDistance and 0.5 the midpoint, e.g. Grain
     * at 0.5 is 4.
     */
    fun getDistance(factor: Float): Float = minDistance + (maxDistance - minDistance) * factor
}
