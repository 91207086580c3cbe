/*
 * Tries one DateFormat against a fixed string and returns null instead of throwing on failure, so
 * it can serve as a mapNotNull mapper.
 */
package jp.lorvizo.townwifi.util

import java.text.DateFormat
import java.util.Date

internal class DateStringParser(private val string: String) : (DateFormat) -> Date? {
    override fun invoke(format: DateFormat): Date? {
        return try { format.parse(string) } catch (e: Exception) { null }
    }
}
