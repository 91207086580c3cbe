/*
 * Gives each arrow direction a rotation value: Right is 0 and Left is 180.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

enum class StampTutorialBounceArrowDirection(val rotation: Float) {
    Left(180f), Right(0f)
}
