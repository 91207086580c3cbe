/*
 * Pairs an integer key with a list of integer values.
 */
package jp.lorvizo.townwifi.model

data class UserSegment(val key: Int, val values: List<Int>)
