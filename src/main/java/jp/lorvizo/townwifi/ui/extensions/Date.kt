/*
 * Converts java.util.Date to Joda types and formats a LocalDate as year/month/day text, remembered
 * across recompositions.
 */
package jp.lorvizo.townwifi.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Month and day print without leading zeros.
 */
private val dateFormat = DateTimeFormat.forPattern("yyyy/M/d")

fun Date.toDateTime() = DateTime(this)

fun Date.toLocalDate() = LocalDate(this)

@Composable
fun LocalDate.rememberHumanReadableString(): String = remember(this, dateFormat) {
    dateFormat.print(this)
}

/**
 * JvmName keeps this wrapper's JVM signature apart from the extension above, which also compiles
 * to a static method taking a LocalDate.
 */
@Composable
@JvmName("rememberHumanReadableStringOf")
fun rememberHumanReadableString(source: LocalDate): String = source.rememberHumanReadableString()
