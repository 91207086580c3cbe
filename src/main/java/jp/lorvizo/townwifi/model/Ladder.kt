/*
 * Three ordered tiers, each pairing points with a range: First gives 45 with Lower(4), Second 30
 * with Between(5, 10), and Last 15 with Upper(11).
 */
package jp.lorvizo.townwifi.model

enum class Ladder(val points: Int, val range: Range) {
    First(45, Range.first),
    Second(30, Range.second),
    Last(15, Range.last);

    val isFirst: Boolean get() = this == First
    val isLast: Boolean get() = this == Last

    sealed class Range {
        /**
         * The enum constants reuse these shared range instances.
         */
        companion object {
            val first: Lower = Lower(4)
            val second: Between = Between(5, 10)
            val last: Upper = Upper(11)
        }

        data class Lower(val to: Int) : Range()
        data class Between(val from: Int, val to: Int) : Range()
        data class Upper(val from: Int) : Range()
    }
}
