/*
 * Contract for loading and storing Tag records with suspend calls, where each single-tag lookup
 * returns null when nothing matches.
 */
package jp.lorvizo.townwifi.data.repository

import android.location.Location

import java.util.Locale

import jp.lorvizo.townwifi.model.realm.Tag

interface TagRepository {

    suspend fun all(): List<Tag>

    suspend fun put(tags: List<Tag>)

    suspend fun getByLocation(location: Location): Tag?

    suspend fun getByLocale(locale: Locale): Tag?

    suspend fun get(id: Int): Tag?
}
