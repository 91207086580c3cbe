/*
 * Splits one response object into a CreatedUser. The whole object is decoded as a User, and its
 * nested access_token element is decoded as an ApiToken, both through the Gson context.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.ApiToken
import jp.lorvizo.townwifi.model.CreatedUser
import jp.lorvizo.townwifi.model.User

class CreatedUserDeserializer : JsonDeserializer<CreatedUser> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): CreatedUser {
        val jsonObject = json.asJsonObject
        // The User adapter receives the full object, access_token included.
        val user = context.deserialize<User>(jsonObject, User::class.java)
        val token = context.deserialize<ApiToken>(jsonObject["access_token"], ApiToken::class.java)

        return CreatedUser(user, token)
    }
}
