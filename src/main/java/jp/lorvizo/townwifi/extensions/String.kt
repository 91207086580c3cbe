/*
 * Converts identifiers between camelCase and snake_case.
 */
package jp.lorvizo.townwifi.extensions

fun String.camelToSnake(): String {
    val sb = StringBuilder()
    for (c in this) {
        // No underscore goes before a leading capital, so "UserId" becomes "user_id".
        if (c.isUpperCase() && sb.isNotEmpty()) {
            sb.append('_')
            sb.append(c.lowercaseChar())
        } else {
            sb.append(c.lowercaseChar())
        }
    }
    return sb.toString()
}

fun String.snakeToCamel(): String {
    val sb = StringBuilder()
    var upper = false
    for ((si, c) in this.withIndex()) {
        when {
            // Only the first char is lowercased; the others keep their case unless they follow an
            // underscore, so "user_id" becomes "userId".
            si == 0 -> sb.append(c.lowercaseChar())
            c == '_' -> upper = true
            else -> {
                if(upper) sb.append(c.uppercaseChar()) else sb.append(c)
                upper = false
            }
        }
    }
    return sb.toString()
}
