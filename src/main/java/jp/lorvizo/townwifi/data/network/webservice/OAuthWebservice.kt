/*
 * Declares Retrofit calls to the OAuth token endpoint, one for an application token and one for a
 * user token from a username and password. The grant type is fixed in each path's query string,
 * and the credentials travel as form fields. The companion helpers fill in the stored client id
 * and secret, so callers pass only user input.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.ApiToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OAuthWebservice {

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=client_credentials")
    suspend fun getApplicationToken(@Field("client_id") appId: String, @Field("client_secret") appSecret: String): ApiToken

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    suspend fun getUserToken(
        @Field("client_id") appId: String,
        @Field("client_secret") appSecret: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): ApiToken

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"

        suspend fun OAuthWebservice.getApplicationToken() = getApplicationToken(CLIENT_ID, CLIENT_SECRET)

        suspend fun OAuthWebservice.getUserToken(username: String, password: String) =
            getUserToken(CLIENT_ID, CLIENT_SECRET, username, password)
    }
}
