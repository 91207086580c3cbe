/*
 * Declares Retrofit suspend endpoints that update the current user and fetch ad segments; the
 * companion update extension lets callers pass a bare User.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserSegment

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserWebservice {

    /**
     * Wraps the user so the request body nests it under a user key.
     */
    data class UserParam(
        val user: User
    )

    @PUT("/users/me")
    suspend fun update(
        @Body body: UserParam
    ): User

    @GET("/v1/ad/user_cluster")
    suspend fun getSegments(): List<UserSegment>

    companion object {
        suspend fun UserWebservice.update(
            user: User
        ): User {
            return update(UserParam(user))
        }
    }
}
