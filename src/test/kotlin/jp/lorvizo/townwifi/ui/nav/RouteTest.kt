/*
 * Checks how a Destination becomes a navigation route pattern and how a Route fills that pattern
 * from its argument Bundle.
 */
package jp.lorvizo.townwifi.ui.nav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavType
import androidx.navigation.navArgument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteTest {

    /**
     * A minimal destination: one required path argument and one nullable query argument.
     */
    private object Detail : Destination {
        override val pathPattern = "detail/{id}"
        override val requiredArguments = listOf(navArgument("id") { type = NavType.StringType })
        override val optionalArguments = listOf(navArgument("tab") { type = NavType.StringType; nullable = true })
    }

    private class DetailRoute(override val arguments: Bundle) : Route<Detail> {
        override val destination = Detail
    }

    @Test
    fun composeRouteFillsThePathAndLeavesOutNullOptionalArguments() {
        // The graph registers the pattern with its optional arguments as query placeholders.
        assertEquals("detail/{id}?tab={tab}", Detail.toComposeRoute())
        // The space is percent-encoded as %20, and the null tab is left out entirely rather than
        // written as tab=null.
        assertEquals("detail/a%20b", DetailRoute(bundleOf("id" to "a b", "tab" to null)).toComposeRoute())
        // A non-null optional argument becomes a query parameter, with & encoded as %26 so it
        // cannot split the query.
        assertEquals("detail/7?tab=x%26y", DetailRoute(bundleOf("id" to "7", "tab" to "x&y")).toComposeRoute())
    }
}
