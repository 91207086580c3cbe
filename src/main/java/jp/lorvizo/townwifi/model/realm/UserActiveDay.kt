/*
 * Stores marker records for active-day counts. Each record is identified only by a string key
 * built from an activity type and a day count, and the secondary constructor builds that key so
 * callers pass the type and count instead of the string.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class UserActiveDay(@PrimaryKey @Required var key: String = "") : RealmObject() {
    constructor(type: Type, dayCount: Int) : this(key = createKey(type, dayCount))

    enum class Type(val eventPrefix: String) {
        ALL("all_active"),
        PUBLIC("public_active"),
        POINT("point_active"),
        MINEO("mineo_active"),
        MINEO_EXCHANGE("mineo_exchange"),
        MINEO_CHALLENGE("mineo_challenge"),
        MINEO_CHALLENGE10("mineo_challenge10"),
        MINEO_CHALLENGE20("mineo_challenge20"),
        MINEO_CHALLENGE50("mineo_challenge50"),
        QUIZ("quiz_active"),
        GAME("game_active");

        val key: String
            get() = name.lowercase()
    }

    companion object {
        private fun createKey(type: Type, count: Int): String {
            // For example, Type.MINEO with 3 gives "mineo_3", and Type.MINEO_CHALLENGE10 with 1
            // gives "mineo_challenge10_1"; eventPrefix plays no part.
            return "${type.key}_$count"
        }
    }
}
