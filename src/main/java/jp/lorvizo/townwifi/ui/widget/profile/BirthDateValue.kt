/*
 * Turns the raw text of a birth-date field into year, month and day parts, then into display text
 * or a checked date. parse is the entry point. It reads the digits in order through one
 * PushbackReader, so a digit too large for one part is pushed back and becomes the first digit of
 * the next part. transform and toResult then work only on the three parts that parse built.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.IllegalFieldValueException
import org.joda.time.LocalDate
import org.joda.time.YearMonth
import java.io.PushbackReader
import java.io.StringReader

/**
 * 生年月日入力のバリュー。
 *
 * 年・月・日の 3 つの [Part] を束ね、文字列表現と [BirthDateResult] への変換を担う。
 */
@Parcelize
class BirthDateValue private constructor(
    private val year: Part,
    private val month: Part,
    private val dayOfMonth: Part,
) : Parcelable {

    /**
     * Empty parts at full width, used when nothing has been entered.
     */
    constructor() : this(
        Part(maxLength = MAX_LENGTH_YEAR),
        Part(maxLength = MAX_LENGTH_MONTH),
        Part(maxLength = MAX_LENGTH_DAY_OF_MONTH),
    )

    private val parts: List<Part> get() = listOf(year, month, dayOfMonth)

    /**
     * True only when no part holds a digit; both transform and toResult treat this as nothing
     * entered.
     */
    private val isEmpty: Boolean get() = parts.all { it.value.isEmpty() }

    /** 数字だけで連結した文字列 */
    fun original(): String = parts.joinToString(separator = "") { it.value }

    /** 表示用の文字列。空なら空文字、それ以外は各パートの右側を PLACEHOLDER で埋め、SEPARATOR 区切りにする */
    fun transform(): String {
        if (isEmpty) return ""
        // Each part is padded to its own maxLength, which parse may have shrunk, so "19903"
        // becomes "1990/3/__" because month 3 cannot take a second digit.
        return parts.joinToString(separator = SEPARATOR.toString()) { part ->
            part.value + PLACEHOLDER.toString().repeat(part.maxLength - part.value.length)
        }
    }

    fun toResult(): BirthDateResult =
        if (this.isEmpty) {
            // Empty input is a valid result with no date, not an error.
            BirthDateResult.Success(null)
        } else {
            try {
                // An unfinished part keeps intValue 0, so a missing month or day makes the
                // constructor throw and the result is PARSE_ERROR, not a partial date.
                val date = LocalDate(year.intValue, month.intValue, dayOfMonth.intValue)
                if (date > LocalDate.now()) {
                    BirthDateResult.Error(BirthDateErrorReason.FUTURE)
                } else {
                    BirthDateResult.Success(date)
                }
            } catch (e: IllegalFieldValueException) {
                BirthDateResult.Error(BirthDateErrorReason.PARSE_ERROR)
            }
        }

    @Parcelize
    private data class Part(
        val value: String = "",
        val intValue: Int = 0,
        val maxLength: Int,
    ) : Parcelable

    companion object {
        const val SEPARATOR = '/'
        const val PLACEHOLDER = '_'

        private const val MAX_LENGTH_YEAR = 4
        private const val MAX_LENGTH_MONTH = 2
        private const val MAX_LENGTH_DAY_OF_MONTH = 2

        fun parse(text: String): BirthDateValue = PushbackReader(StringReader(text)).use { reader ->
            val year = reader.readBirthDatePart(maxValue = 9999, maxDigits = MAX_LENGTH_YEAR)
            val month = reader.readBirthDatePart(maxValue = 12, maxDigits = MAX_LENGTH_MONTH)
            // The day limit depends on both year and month, so year 2024 with month 2 caps the day
            // at 29. A month of 0, or one not read yet, leaves the limit at 31.
            val maxValidDayOfMonth = if (month.intValue in 1..12) {
                YearMonth(year.intValue, month.intValue).toLocalDate(1).dayOfMonth().maximumValue
            } else {
                31
            }
            val dayOfMonth = reader.readBirthDatePart(
                maxValue = maxValidDayOfMonth,
                maxDigits = MAX_LENGTH_DAY_OF_MONTH,
            )
            BirthDateValue(year, month, dayOfMonth)
        }

        /**
         * 次の桁を [Part] として読む。値が [maxValue] を超えることが確定したら読んだ 1 文字を
         * [PushbackReader] に戻して早期終了する。これ以上桁を足すと必ず [maxValue] を超える
         * ときは、Part の最大長を読んだ桁数に縮める。
         * 限界値に到達しただけではまだ大きい値を作れる可能性があるため打ち切らない。
         */
        private fun PushbackReader.readBirthDatePart(maxValue: Int, maxDigits: Int): Part {
            val sb = StringBuilder()
            var int = 0

            while (sb.length < maxDigits) {
                val char = readDigit()
                // Input ran out, and the part keeps whatever was read, possibly nothing.
                if (char == -1) break
                val nextInt = int * 10 + (char - '0'.code)
                // For a month, '1' then '3' gives 13 > 12, so the 3 is pushed back and starts the
                // day instead.
                if (nextInt > maxValue) {
                    // このパートでは表現できない → 早期終了
                    unread(char)
                    break
                }
                sb.append(char.toChar())
                int = nextInt
            }

            // If even a trailing 0 would overshoot, the part is complete: month 5 gives 50 > 12,
            // so its width shrinks to 1 and no placeholder follows it.
            val canContinue = int * 10 <= maxValue
            return Part(
                sb.toString(),
                int,
                if (canContinue) maxDigits else sb.length,
            )
        }

        /** 次の数字の文字コードを返す。数字以外は読み飛ばし、終端なら -1 */
        private fun PushbackReader.readDigit(): Int {
            while (true) {
                val char = read()
                // Any other character, such as a typed slash, is dropped here, so the layout comes
                // only from the digit limits.
                when {
                    char == -1 -> return char
                    char.toChar().isDigit() -> return char
                }
            }
        }
    }
}
