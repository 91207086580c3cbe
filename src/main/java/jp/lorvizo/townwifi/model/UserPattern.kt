/*
 * Picks a fixed onboarding variant per install from a random seed that is stored in Prefs on first
 * use.
 */
package jp.lorvizo.townwifi.model

import jp.lorvizo.townwifi.util.Prefs
import kotlin.random.Random

class UserPattern {

    enum class OnboardingLocation {
        PATTERN_A,
        PATTERN_B;

        companion object {
            fun get(): OnboardingLocation {
                // The index is seed modulo the variant count, so seed 7 with two values gives
                // index 1, PATTERN_B.
                values().let { return it[seed % it.size] }
            }
        }
    }

    companion object {

        /**
         * ランダムな値を保持する。保持したものを返す。
         */
        private val seed: Int
            get() {
                // Draws from [0, Int.MAX_VALUE), so the index is never negative.
                return Prefs.userPatternSeed.get() ?: Random.nextInt(0, Int.MAX_VALUE).apply {
                    Prefs.userPatternSeed.put(this)
                }
            }
    }

}
