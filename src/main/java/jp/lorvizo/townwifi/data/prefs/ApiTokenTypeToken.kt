/*
 * Captures the ApiToken type so Gson can deserialize stored JSON into it.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.ApiToken

class ApiTokenTypeToken : TypeToken<ApiToken>()
