/*
 * Describes a navigation target as a Destination plus a Bundle of argument values, and renders it
 * into the route string used by Navigation Compose.
 */
package jp.lorvizo.townwifi.ui.nav

import android.net.Uri
import android.os.Bundle

/**
 * Route が依存する Destination 宣言を抽象化する Direction interface
 */
interface Route<D : Destination> {
    val value: String get() = destination.pathPattern
    val destination: D
    /**
     * With this default, a destination that has required arguments makes toComposeRoute throw
     * unless the implementation overrides it.
     */
    val arguments: Bundle get() = Bundle.EMPTY
}

/** Compose用のルート文字列を組み立てる. **/
fun <D : Destination> Route<D>.toComposeRoute(): String {
    var route = destination.pathPattern
    // Each required value replaces its placeholder, URI-encoded. For example, "spot/{id}" with id
    // 12 becomes "spot/12". A missing value throws.
    destination.requiredArguments.forEach { namedNavArgument ->
        val arg = namedNavArgument.argument.type[arguments, namedNavArgument.name]
            ?: throw IllegalArgumentException("Argument must not be null - ${namedNavArgument.name}")
        route = route.replace(
            "{${namedNavArgument.name}}",
            Uri.encode(arg.toString())
        )
    }
    val query = StringBuilder()
    // Optional arguments go into the query only when present, for example "spot/12?tab=map". The
    // "?" is added only if at least one value exists.
    destination.optionalArguments.forEach { namedNavArgument ->
        val arg = namedNavArgument.argument.type[arguments, namedNavArgument.name]
        if (arg != null) {
            if (query.isNotEmpty()) query.append('&')
            query.append(Uri.encode(namedNavArgument.name))
            query.append('=')
            query.append(Uri.encode(arg.toString()))
        }
    }
    return StringBuilder()
        .append(route)
        .apply {
            if (query.isNotEmpty()) {
                append('?')
                append(query)
            }
        }.toString()
}
