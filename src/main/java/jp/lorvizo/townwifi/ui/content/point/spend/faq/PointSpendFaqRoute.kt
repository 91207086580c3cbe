/*
 * Declares the navigation destinations of the point-spend FAQ. Top and Help are static paths with
 * no arguments. Detail is a route instance whose destination is its companion object; the
 * companion holds the path pattern with an {item} placeholder. Going there writes item.value into
 * the arguments, and coming back reads it again through PointSpendFaqItem.find.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.navArgument
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.nav.StaticRoute

/**
 * ポイント利用FAQ の遷移先. Detail carries the item's value as its one argument.
 */
sealed class PointSpendFaqRoute(override val pathPattern: String) : Destination {
    /**
     * StaticRoute marks a destination that needs no arguments.
     */
    data object Top : PointSpendFaqRoute("point-spend/faq/top"), StaticRoute

    data object Help : PointSpendFaqRoute("point-spend/faq/help"), StaticRoute

    /**
     * Detail does not extend the sealed class itself: its companion object is the destination, and
     * each instance only carries the chosen item.
     */
    data class Detail(val item: PointSpendFaqItem) : Route<Detail.Companion> {
        /**
         * Each !! throws a NullPointerException if the arguments are missing, the "item" string is
         * absent, or find returns null for that string.
         */
        constructor(backStackEntry: NavBackStackEntry) :
            this(PointSpendFaqItem.find(backStackEntry.arguments!!.getString("item")!!)!!)

        companion object : PointSpendFaqRoute("point-spend/faq/detail/{item}") {
            override val requiredArguments: List<NamedNavArgument>
                get() = listOf(navArgument("item") {})
        }

        override val destination: Companion get() = Companion

        /**
         * The key "item" must match the {item} placeholder and the navArgument name; the round
         * trip works only if find(item.value) returns the same item.
         */
        override val arguments: Bundle get() = bundleOf("item" to item.value)
    }
}
