/*
 * Reads the uuid preference with a random UUID as default, then saves and returns it.
 */
package jp.lorvizo.townwifi.util

import java.util.UUID

object UUIDUtil {
    fun get(): String {
        val uuidPref = Prefs.uuid
        val uuid = uuidPref.get(UUID.randomUUID().toString())
        Prefs.uuid.put(uuid)
        return uuid
    }
}
