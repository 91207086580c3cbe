/*
 * Declares two compile-time integer constants for the stamp tutorial.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

const val TapPoints = 3
const val VideoPoints = 45
