/*
 * Publicly constructible TypeToken subclass; TypeToken's own constructor is protected.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken

class InlinedGsonTypeToken<T> : TypeToken<T>()
