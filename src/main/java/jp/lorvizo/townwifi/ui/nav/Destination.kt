/*
 * Models a navigation destination as a path pattern plus named arguments, and builds its route
 * with optional arguments turned into query placeholders.
 */
package jp.lorvizo.townwifi.ui.nav

import android.net.Uri
import androidx.navigation.NamedNavArgument

interface Destination {
    val pathPattern: String
    val requiredArguments: List<NamedNavArgument> get() = emptyList()
    val optionalArguments: List<NamedNavArgument> get() = emptyList()
}

/**
 * Required arguments come before optional ones.
 */
val Destination.arguments: List<NamedNavArgument> get() = requiredArguments + optionalArguments

// Builds "pathPattern?name1={name1}&name2={name2}" with optional arguments as query placeholders.
fun Destination.toComposeRoute(): String = buildString {
    val queryParams = buildString {
        optionalArguments.forEach {
            // Checks this inner builder, so '&' only separates parameters.
            if (isNotEmpty()) {
                append('&')
            }
            append(Uri.encode(it.name))
            append("={")
            append(Uri.encode(it.name))
            append('}')
        }
    }

    append(pathPattern)
    // Without optional arguments the route is the bare pathPattern.
    if (queryParams.isNotEmpty()) {
        append('?')
        append(queryParams)
    }
}
