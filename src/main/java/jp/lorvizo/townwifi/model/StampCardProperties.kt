/*
 * Groups stamp card fields that may each be absent; every field defaults to empty, so a caller
 * fills in only the fields it has.
 */
package jp.lorvizo.townwifi.model

import jp.lorvizo.townwifi.util.Optional

data class StampCardProperties constructor(
        val stamps: Optional<List<Stamp>> = Optional.empty(),
        val stampFrameCount: Optional<Int> = Optional.empty(),
        val stampFill: Optional<StampFill?> = Optional.empty(),
        val isMineoUser: Optional<Boolean> = Optional.empty(),
        val actionBonus: Optional<ActionBonus> = Optional.empty()
)
