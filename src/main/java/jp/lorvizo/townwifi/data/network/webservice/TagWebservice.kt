/*
 * Fetches location tags from two endpoints, both sending the X-Tag-Version 3 header; the companion
 * helpers resolve a Location to one tag id or list every tag.
 */
package jp.lorvizo.townwifi.data.network.webservice

import android.location.Location

import jp.lorvizo.townwifi.model.realm.Tag

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TagWebservice {
    @Headers("X-Tag-Version: 3")
    @GET("/v2/tags")
    suspend fun index(@Query("all") all: Boolean): List<Tag>

    @Headers("X-Tag-Version: 3")
    @GET("/tags")
    suspend fun getByLocation(@Query("longitude") lng: Float, @Query("latitude") lat: Float): List<Tag>

    companion object {
        // Coordinates are narrowed from Double to Float. first() throws NoSuchElementException
        // when no tag matches the location.
        suspend fun TagWebservice.getIdByLocation(location: Location): Int =
            getByLocation(location.longitude.toFloat(), location.latitude.toFloat()).first().id

        suspend fun TagWebservice.all() = index(true)
    }
}
