package jp.lorvizo.townwifi.extensions

import java.util.Calendar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The same time of day, the given number of calendar days before this date.
 */
fun Date.daysAgo(days: Int): Date =
    Calendar.getInstance().apply {
        time = this@daysAgo
        add(Calendar.DAY_OF_MONTH, -days)
    }.time

/** The log line's time stamp, e.g. "2024-01-31 13:45:07.123". */
fun Date.formatToLoggingString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(this)
