/*
 * Turns URIs with scheme jp.lorvizo and host townwifi into Intents. When the object initializes,
 * each route call builds a Route whose regex comes from its path, runs a block that sets how the
 * Intent is built, and appends the Route to a shared list. parse checks the scheme and host, takes
 * the first route whose pattern matches the whole path, and asks that route for an Intent. A null
 * result means the URI was rejected, nothing matched, or the route made no Intent.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

object DeepLink {
    private val routes: MutableList<Route> = mutableListOf()

    data class RoutingContext(val uri: Uri, val context: Context)

    data class Route(val name: String, val pattern: Regex, val examples: List<String>) {
        // The default creator returns null, so a route whose block sets nothing still matches but
        // yields no Intent.
        private var intentCreator: (RoutingContext) -> Intent? = { null }

        companion object {
            private fun Intent.setDeepLinkFlags(): Intent {
                // Android requires NEW_TASK to start an activity from a non-Activity context.
                return addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        fun createIntent(context: Context, uri: Uri): Intent? {
            return intentCreator.invoke(RoutingContext(uri, context))
        }

        inline fun <reified T : Activity> open(noinline bundleCreator: (RoutingContext) -> Bundle = { Bundle.EMPTY }): Route {
            return open(T::class.java, bundleCreator)
        }

        // Only the bundle's extras reach the activity; unlike delegate, the URI itself is not
        // passed on.
        fun <T : Activity> open(cls: Class<T>, bundleCreator: (RoutingContext) -> Bundle = { Bundle.EMPTY }): Route {
            return intentCreator { routingContext ->
                Intent(routingContext.context, cls)
                    .putExtras(bundleCreator(routingContext))
                    .setDeepLinkFlags()
            }
        }

        inline fun <reified T : Activity> delegate(): Route {
            return delegate(T::class.java)
        }

        // 到達した画面が ACTION_VIEW をハンドルするようにして委譲する
        fun <T : Activity> delegate(cls: Class<T>): Route {
            return intentCreator { routingContext ->
                Intent(routingContext.context, cls)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(routingContext.uri)
                    .setDeepLinkFlags()
            }
        }

        // Each call replaces the earlier creator, so the last one set in a route block wins;
        // returning this allows chaining.
        fun intentCreator(intentCreator: (RoutingContext) -> Intent?): Route {
            this.intentCreator = intentCreator
            return this
        }
    }

    init {
        // The root path matches this route, but parse returns null for it because no creator is
        // set.
        route("/") { /* nop */ }
        // delegate forwards the original URI as ACTION_VIEW data, so MainActivity must read the
        // path itself to pick a screen.
        route("/point/earn") { delegate<MainActivity>() }
        route("/point/spend") { delegate<MainActivity>() }
        route("/near-wifi") { delegate<MainActivity>() }
        route("/saved-traffic") { delegate<MainActivity>() }
        route("/other") { delegate<MainActivity>() }
        route("/point/history") { delegate<MainActivity>() }
        route("/point/interest") { delegate<MainActivity>() }
        route("/point/mission") { delegate<MainActivity>() }
        route("/point/quiz") { delegate<MainActivity>() }
        route("/point/game") { delegate<MainActivity>() }
        route("/point/offerwall") { delegate<MainActivity>() }
        route("/point/survey") { delegate<MainActivity>() }
        route("/point/stamps") { delegate<MainActivity>() }
        route("/point/stamps/consume") { delegate<MainActivity>() }
        route("/point/expiry") { delegate<MainActivity>() }
        route("/point/exchange") { delegate<MainActivity>() }
        route("/point/spend/history") { delegate<MainActivity>() }
        route("/point/spend/faq") { delegate<MainActivity>() }
        route("/aeonmobile/phone-numbers") { delegate<MainActivity>() }
        route("/mineo/phone-numbers") { delegate<MainActivity>() }
        route("/aeonmobile") { open<AeonMobileActivity>() }
        route("/mineo") { open<MineoActivity>() }
        route("/message") { delegate<MainActivity>() }
        route("/message/pr") { delegate<MainActivity>() }
        route("/message/notification") { delegate<MainActivity>() }
        route("/point/referral") { delegate<MainActivity>() }
        route("/settings/notification") { delegate<MainActivity>() }
        route("/point/transfer") { delegate<MainActivity>() }
        route("/point/transfer/confirmation") { delegate<MainActivity>() }
        route("/point/transfer/error/in-use") { delegate<MainActivity>() }
        route("/guide") { delegate<MainActivity>() }
        route("/help") { intentCreator { HelpActivity.createIntent(it.context, true) } }
        route("/store") {
            intentCreator {
                // This Intent ignores the incoming URI and targets the store package directly.
                Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.lorvizo.townwifi")).setPackage("com.android.vending")
            }
        }
        route("/point/delegate", examples = listOf("/point/delegate?id=1")) {
            // If the id query is missing, the route yields null; for example,
            // "/point/delegate?id=1" passes id "1".
            intentCreator { it.uri.getQueryParameter("id")?.let { id -> PointDelegateActivity.createIntent(it.context, id) } }
        }
        route("/wi2") { open<Wi2Activity>() }
    }

    fun allUris(): List<String> {
        return routes.flatMap { it.examples.map { uri -> "jp.lorvizo://townwifi$uri" } }
    }

    fun parse(context: Context, uri: Uri): Intent? {
        return uri.let {
            if (it.isDeepLink()) {
                it
            } else {
                null
            }
        }?.let { deepLink ->
            deepLink.path?.let { path ->
                routes.find { route ->
                    route.pattern.matchEntire(path) != null
                }?.createIntent(context, uri)
            }
        }
    }

    /**
     * The default pattern escapes the name, so it matches exactly that literal path.
     */
    private fun route(name: String, pattern: Regex = Regex(Regex.escape(name)), examples: List<String> = listOf(name), routeCreator: Route.() -> Unit) {
        val route = Route(name, pattern, examples)
        // The block runs before the route is added, so every listed route is fully configured.
        route.routeCreator()
        routes += route
    }

    fun Uri.isDeepLinkScheme() = this.scheme == "jp.lorvizo"

    fun Uri.isDeepLink(): Boolean {
        // The scheme and host are compared as exact strings.
        return isDeepLinkScheme() && host == "townwifi"
    }
}
