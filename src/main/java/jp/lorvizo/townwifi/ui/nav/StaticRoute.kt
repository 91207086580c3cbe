/*
 * Argument-free routes act as their own destination by returning themselves.
 */
package jp.lorvizo.townwifi.ui.nav

/** 引数をもたないルート **/
interface StaticRoute : Destination, Route<StaticRoute> {
    override val destination: StaticRoute
        get() = this
}
