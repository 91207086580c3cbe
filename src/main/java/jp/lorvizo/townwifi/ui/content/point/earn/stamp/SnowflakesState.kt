/*
 * Builds and drives a set of snowflakes. create sizes the set by area, picks each kind by weight,
 * and gives all flakes one Random and one speed. update and onDraw pass each call to every flake
 * in list order, so later flakes paint over earlier ones.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.random.Random

/** 雪片の集合 */
class SnowflakesState(private val snowflakes: List<Snowflake>) {
    companion object {
        /**
         * [canvasSize] の大きさのSnowflakesStateのインスタンスを生成する
         */
        fun create(resources: List<SnowflakeResource>, canvasSize: IntSize, density: Density): SnowflakesState {
            // Count is 0.0015 flakes per square dp; e.g. 360 × 640 dp gives 345.6, rounded to 346.
            val snowflakeCount = ((canvasSize.width / density.density * (canvasSize.height / density.density) * 0.0015f))
                .roundToInt()

            // 重みの累積和 (その要素の重みを含む) と雪片リソースの組
            var weightSum = 0
            val weightSumAndSpec = resources.map {
                weightSum += it.spec.weight
                weightSum to it
            }

            val random = Random(System.nanoTime())

            // 1秒間にxピクセル移動する速度
            val velocity = with(density) { 96.dp.toPx() }

            return SnowflakesState(
                snowflakeCount.let { snowflakeCount ->
                    (0 until snowflakeCount).map {
                        // The value lies in [0, weightSum), and the first cumulative sum above it
                        // wins; e.g. with sums 600, 610, … a value of 605 picks the second
                        // resource. nextInt throws when weightSum is 0, so resources need a
                        // positive total weight whenever any flake is made.
                        val randomValue = random.nextInt(weightSum)
                        Snowflake(
                            resource = weightSumAndSpec.first { randomValue < it.first }.second,
                            random = random,
                            velocity = velocity,
                            canvasSize = canvasSize,
                        )
                    }
                }
            )
        }
    }

    fun update(frameSec: Float) {
        snowflakes.forEach { it.update(frameSec) }
    }

    fun onDraw(canvas: Canvas) {
        snowflakes.forEach { it.onDraw(canvas) }
    }
}
