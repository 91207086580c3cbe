/*
 * Rewrites old preference entries into a newer layout in one pass over a MutablePreferences.
 * invoke first maps the stored main tab value to a new name. It then merges point data from
 * several old keys and a JSON object into new integer keys and one JSON stamp card state. Old keys
 * are removed as they are read, so only the new keys remain.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import jp.lorvizo.townwifi.extensions.nullable

class RestructureMigration(private val gson: Gson) {
	companion object {
		/**
		 * Removes the key and returns its value, or returns the result of function when the key
		 * has no value. point_page uses this with a default of 1.
		 */
		private fun <T> removeOrElse(
			prefs: MutablePreferences,
			key: Preferences.Key<T>,
			function: () -> T,
		): T {
			return removeOrNull(prefs, key) ?: function()
		}

		private fun <T> removeOrNull(prefs: MutablePreferences, key: Preferences.Key<T>): T? {
			// Presence is checked first, so an absent key returns null without calling remove.
			return if (prefs[key] == null) {
				null
			} else {
				prefs.remove(key)
			}
		}
	}

	operator fun invoke(prefs: MutablePreferences) {
		migrateMainTab(prefs)
		migratePointInfo(prefs)
	}

	private fun migrateMainTab(prefs: MutablePreferences) {
		val key = stringPreferencesKey("main_tab")
		// Any value other than the two listed, including a missing one, becomes "PointEarn". For
		// example, "saving_traffic" becomes "SavedTraffic". The key is always written.
		prefs[key] = prefs[key].let {
			if (it == "near_wifis") {
				"NearWifi"
			} else if (it == "saving_traffic") {
				"SavedTraffic"
			} else {
				"PointEarn"
			}
		}
	}

	private fun migratePointInfo(prefs: MutablePreferences) {
		// remove remote
		removeOrNull(prefs, stringPreferencesKey("remote_point_info"))

		val pointPageKey = intPreferencesKey("point_page")
		val pointPage = removeOrElse(prefs, pointPageKey) { 1 /* default point page */ }

		// A missing point_info gives an empty object, so the fields below fall back to their
		// defaults. A stored string that is not a JSON object makes Gson throw.
		val pointInfo = removeJsonObject(prefs, stringPreferencesKey("point_info"))
			?: JsonObject()

		// A field missing from the object gives 0 points, no expiry date and false for
		// isMineoUser.
		val totalPoints = pointInfo.remove("totalPoints")?.nullable?.asInt ?: 0
		val expiredDate = pointInfo.remove("expiredDate")?.nullable?.asString
		val isMineoUser = pointInfo.remove("isMineoUser")?.nullable?.asBoolean ?: false
		val stamps = pointInfo.remove("stamps")
		val stampFill = pointInfo.remove("stampFill")

		val actionBonusSeenDate = removeOrNull(
			prefs,
			stringPreferencesKey("action_bonus_seen_date")
		)
		// The stored date string is itself parsed as JSON, so it must hold a JSON primitive such
		// as a quoted string.
		val actionBonusSeenDateJsonElement = actionBonusSeenDate?.let {
			gson.fromJson(it, JsonPrimitive::class.java)
		}

		// Total points and seen total points start equal. For example, totalPoints 120 sets both
		// keys to 120.
		prefs.apply {
			// here new keys will be remained
			this[intPreferencesKey("total_points")] = totalPoints

			// default seen total points
			this[intPreferencesKey("seen_total_points")] = totalPoints
			// The expiry key is written only when the old object had a date.
			if (expiredDate != null) {
				this[stringPreferencesKey("point_expired_date")] = expiredDate
			}
		}

		// Missing stamps become an empty array, and a missing stampFill or date becomes JSON null.
		// page is the old point_page, or 1 if it was absent.
		val newStampCardState = JsonObject().apply {
			addProperty("page", pointPage)
			add("stamps", stamps ?: JsonArray())
			add("stampFill", stampFill ?: JsonNull.INSTANCE)
			add("actionBonusSeenDate", actionBonusSeenDateJsonElement ?: JsonNull.INSTANCE)
			addProperty("isMineoUser", isMineoUser)
		}.let(gson::toJson)

		prefs.apply {
			// The same serialized state is stored as both the current and the seen stamp card
			// state.
			this[stringPreferencesKey("stamp_card_state")] = newStampCardState

			// default seen stamp state
			this[stringPreferencesKey("seen_stamp_card_state")] = newStampCardState
		}
	}

	private fun removeJsonObject(
		prefs: MutablePreferences,
		key: Preferences.Key<String>,
	): JsonObject? {
		return removeOrNull(prefs, key)?.let { gson.fromJson(it, JsonObject::class.java) }
	}

}
