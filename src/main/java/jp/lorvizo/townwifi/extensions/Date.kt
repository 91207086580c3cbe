package jp.lorvizo.townwifi.extensions

import java.util.Calendar
import java.util.Date

/**
 * The same time of day, the given number of calendar days before this date.
 */
fun Date.daysAgo(days: Int): Date =
    Calendar.getInstance().apply {
        time = this@daysAgo
        add(Calendar.DAY_OF_MONTH, -days)
    }.time
