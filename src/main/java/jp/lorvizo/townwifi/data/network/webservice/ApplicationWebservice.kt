/*
 * Creates a user with one POST that is authorized by an application token. The companion extension
 * builds the Bearer header value and wraps the User in UserParam, so callers pass only the raw
 * token and the user.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.CreatedUser
import jp.lorvizo.townwifi.model.User
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * アプリ共通のAPI
 */
interface ApplicationWebservice {
    /**
     * ユーザを作成する
     *
     * @return ユーザ
     */
    @POST("/users")
    suspend fun createUser(
        @Header("Authorization") authorization: String,
        @Body body: UserParam
    ): CreatedUser

    /**
     * Request body that nests the user under a user field.
     */
    data class UserParam(val user: User)

    companion object {
        suspend fun ApplicationWebservice.createUser(
            applicationToken: String,
            user: User
        ): CreatedUser {
            // A token of abc becomes the header value Bearer abc. A token that already carries the
            // prefix would get it twice.
            return createUser("Bearer ${applicationToken}", ApplicationWebservice.UserParam(user))
        }
    }
}
