/*
 * Simulates one falling, spinning snowflake drawn from a SnowflakeResource. The constructor picks
 * a depth, scale, start position, heading and spin at random. update advances that state by the
 * elapsed seconds, and onDraw paints the drawable at its current pose. The shared Random is also
 * used on every update, so heading and spin wander from frame to frame.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.graphics.Canvas
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.core.graphics.withSave
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random

/** 雪片インスタンス */
class Snowflake(val resource: SnowflakeResource, 
        val random: Random,
        // 移動速度 (pixel/sec)
        val velocity: Float,
        // 描画領域の大きさ
        val canvasSize: IntSize
) {
    // 視点からの距離 (大きいほど小さく、遅く描画される)
    private val distance: Float
    private val resourceScale: Float
    private val resourceSize: Size
    private val canvas: Rect

    // 現在の位置と移動・回転の状態
    private var offsetX: Float
    private var offsetY: Float
    private var velocityAngle: Float
    private var rotationSpeed: Float
    private var rotation: Float

    init {
        distance = resource.spec.getDistance(
            when (resource.spec) {
                // Grain's factor 1 - r² leans toward 1 (far), while other kinds' r² leans toward 0
                // (near); e.g. Grain with r = 0.5 gets factor 0.75 and distance 3 + 2 × 0.75 =
                // 4.5.
                SnowflakeSpec.Grain -> 1f - random.nextFloat().pow(2)
                else -> random.nextFloat().pow(2)
            }
        )

        // Scale is 1 at the kind's own minDistance and shrinks with depth; for that Grain it is 1
        // / (4.5 - 3 + 1) = 0.4.
        resourceScale = 1f / (distance - resource.spec.minDistance + 1f)
        resourceSize = Size(
            width = resource.drawable.intrinsicWidth * resourceScale,
            height = resource.drawable.intrinsicHeight * resourceScale,
        )

        // 落下させる枠
        canvas = Rect(
            -resourceSize.width / 2f,
            -resourceSize.height / 2f,
            canvasSize.width + resourceSize.width / 2f,
            canvasSize.height + resourceSize.height / 2f,
        )
        // Start positions lie inside the drawing area, not the wider frame.
        offsetX = canvasSize.width * random.nextFloat()
        offsetY = canvasSize.height * random.nextFloat()
        velocityAngle = random.nextFloat(MIN_VELOCITY_ANGLE, MAX_VELOCITY_ANGLE)
        rotationSpeed = random.nextFloat(MIN_ROTATION_SPEED, MAX_ROTATION_SPEED)
        rotation = random.nextFloat(0f, 360f)
    }

    fun update(frameSec: Float) {
        val velocityOnFrame = velocity * frameSec
        // Dividing by distance makes far flakes slower. With y pointing down, 90° falls straight
        // down and 75–105° adds a sideways drift.
        val velocityOnFrameInDistance = velocityOnFrame / distance
        val dy = sin(velocityAngle * DEG2RAD) * velocityOnFrameInDistance
        val dx = velocityOnFrameInDistance * cos(velocityAngle * DEG2RAD)
        offsetX = (offsetX + dx).coerceLoop(canvas.left, canvas.right)
        offsetY = (offsetY + dy).coerceLoop(canvas.top, canvas.bottom)
        // Heading and spin change at random by up to 30°/s and 60°/s per second, scaled by
        // frameSec, then are clamped. Rotation advances with the speed from before this change.
        velocityAngle = (velocityAngle + frameSec * random.nextFloat(-30f, 30f))
            .coerceIn(MIN_VELOCITY_ANGLE, MAX_VELOCITY_ANGLE)
        rotation += rotationSpeed * frameSec
        rotationSpeed = (rotationSpeed + frameSec * random.nextFloat(-60f, 60f))
            .coerceIn(MIN_ROTATION_SPEED, MAX_ROTATION_SPEED)
    }

    fun onDraw(canvas: Canvas) {
        // withSave restores the transform afterwards; the last translate centres the drawable on
        // (offsetX, offsetY), so it rotates about its middle.
        canvas.withSave {
            translate(offsetX, offsetY)
            rotate(rotation)
            scale(
                resourceSize.width / resource.drawable.intrinsicWidth,
                resourceSize.height / resource.drawable.intrinsicHeight
            )
            translate(-resource.drawable.intrinsicWidth / 2f, -resource.drawable.intrinsicHeight / 2f)
            resource.drawable.draw(this)
        }
    }

    companion object {
        private const val DEG2RAD: Float = 0.017453292f
        private const val MIN_VELOCITY_ANGLE: Float = 75f
        private const val MAX_VELOCITY_ANGLE: Float = 105f
        private const val MIN_ROTATION_SPEED: Float = -90f
        private const val MAX_ROTATION_SPEED: Float = 90f
    }
}
