/*
 * Maps each quiz placement string that the web page sends to the video ad unit that serves it.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz

import jp.lorvizo.townwifi.domain.manager.ad.AdManager

internal enum class Placement(val value: String, val adUnit: AdManager.VideoAdUnit) {
    Midroll("quiz_midroll", AdManager.VideoAdUnit.Quiz.Midroll),
    Again("quiz_again", AdManager.VideoAdUnit.Quiz.Again),
}
