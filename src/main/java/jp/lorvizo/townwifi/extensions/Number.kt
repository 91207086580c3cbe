/*
 * Gives a remainder with the divisor's sign, so -1 floorMod 3 gives 2.
 */
package jp.lorvizo.townwifi.extensions

fun Int.floorMod(other: Int): Int = ((this % other) + other) % other
