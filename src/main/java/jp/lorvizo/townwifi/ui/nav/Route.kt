package jp.lorvizo.townwifi.ui.nav

import android.os.Bundle

/**
 * Route が依存する Destination 宣言を抽象化する Direction interface
 */
interface Route<D : Destination> {
    /**
     * Defaults to the destination's pathPattern.
     */
    val value: String get() = destination.pathPattern
    val destination: D
    /**
     * Defaults to an empty Bundle for routes without arguments.
     */
    val arguments: Bundle get() = Bundle.EMPTY
}
