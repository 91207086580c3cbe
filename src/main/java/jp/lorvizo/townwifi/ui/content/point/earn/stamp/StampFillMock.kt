package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import jp.lorvizo.townwifi.model.StampFill

/** Sample stamp fills for the fill dialog's previews. */
internal object StampFillMock {
    const val MIN_POINTS = 1
    const val POINTS = 30
    const val MAX_POINTS = 300

    fun create(points: Int, dailyLimits: Int? = 3) =
        StampFill(points = points, dailyLimits = dailyLimits, isEcpmHigh = false, eventName = "preview")
}
