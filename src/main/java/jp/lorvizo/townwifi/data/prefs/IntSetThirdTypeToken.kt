/*
 * Holds the generic Set<Int> type for Gson, which erasure would otherwise lose.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken

class IntSetThirdTypeToken : TypeToken<Set<Int>>()
