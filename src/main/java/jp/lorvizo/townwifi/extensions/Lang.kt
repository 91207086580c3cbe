/*
 * Shared unit conversions, null defaults and bps formatting: toHumanFriendlyBps goes through
 * unitize, which scales by 1000 and picks a prefix, then toHumanFriendlyString, which rounds to a
 * digit budget and trims trailing zeros.
 */
package jp.lorvizo.townwifi.extensions

import java.util.concurrent.TimeUnit
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

val Int.megabytes: Long get() = 1024L * 1024L * this

val Int.kilobytes: Long get() = 1024L * this

val Int.gigabytes: Long get() = 1024L * 1024L * 1024L * this

fun Int.toSecondsMillis(): Long = TimeUnit.SECONDS.toMillis(toLong())

fun Int.toMinutesMillis(): Long = TimeUnit.MINUTES.toMillis(toLong())

/**
 * Counts from zero to one less than the receiver, so 3.times yields 0, 1, 2 and a negative
 * receiver yields nothing.
 */
val Int.times: Iterable<Int> get() = 0 until this

val Double.bpsToStars: Int
    get() = when {
        this >= 10.megabytes -> 3
        this >= 2.megabytes -> 2
        else -> 1
    }

fun Double.toHumanFriendlyBps(precision: Int = 3): String = unitize(precision = precision) + "bps"

private fun Double.unitize(
    step: Double = 1000.0,
    units: List<String> = listOf("", "k", "M", "G"),
    precision: Int = 3
): String {
    var value = this
    var unit: String? = null

    // The last unit is left out of the loop, so a value still at or above the step falls back to
    // it; 1234567.0 divides twice and stops at M as 1.234567.
    for (u in units.subList(0, units.size - 1)) {
        if (value < step) {
            unit = u
            break
        }
        value /= step
    }

    return value.toHumanFriendlyString(precision) + (unit ?: units.last())
}

@Suppress("NAME_SHADOWING")
private fun Double.toHumanFriendlyString(precision: Int = 3): String {
    val digit = log10(this).toInt() + 1
    // Digits before the point use up the precision budget: 1.234567 has one digit, leaving two
    // decimals, so it becomes 1.23; values below one keep the full precision.
    val precision = if(digit <= 0) precision else max(precision - digit, 0)
    val mul = 10.0.pow(precision)
    return String.format("%.${precision}f", Math.round(this * mul) / mul).let {
        // Without a point there are no decimals to trim, so 100 keeps its zeros.
        if(!it.contains('.')) return@let it

        @Suppress("NAME_SHADOWING") var it = it
        while (it.last() == '0') it = it.substring(0..it.length - 2)
        if(it.last() == '.') it = it.substring(0..it.length - 2)
        it
    }
}

fun Boolean?.orTrue(): Boolean = this ?: true

fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0

fun Double?.orZero(): Double = this ?: 0.0

val Throwable.safeMessage: String get() = this.message ?: this.toString()

fun IntArray?.orEmpty(): IntArray = this ?: IntArray(0)
fun ShortArray?.orEmpty(): ShortArray = this ?: ShortArray(0)
fun LongArray?.orEmpty(): LongArray = this ?: LongArray(0)
fun FloatArray?.orEmpty(): FloatArray = this ?: FloatArray(0)
fun DoubleArray?.orEmpty(): DoubleArray = this ?: DoubleArray(0)

val <S : CharSequence> S?.presence: S? get() = this?.takeIf { it.isNotBlank() }
