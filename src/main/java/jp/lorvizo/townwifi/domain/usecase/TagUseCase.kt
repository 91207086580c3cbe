/*
 * Declares tag lookups: one Tag from a possibly null location, and the search tags for a Tag.
 */
package jp.lorvizo.townwifi.domain.usecase

import android.content.Context
import android.location.Location
import jp.lorvizo.townwifi.model.realm.Tag

interface TagUseCase {

    suspend fun getByLocation(
        context: Context,
        location: Location?
    ): Tag

    suspend fun getSearchTags(
        tag: Tag
    ): List<Tag>
}
