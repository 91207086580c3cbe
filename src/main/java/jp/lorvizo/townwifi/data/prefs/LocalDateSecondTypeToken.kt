/*
 * Gives Gson the Joda LocalDate type for reading stored JSON.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import org.joda.time.LocalDate

class LocalDateSecondTypeToken : TypeToken<LocalDate>()
