/*
 * Subclassing TypeToken keeps the User type available to Gson at runtime.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.User

internal class UserTypeToken : TypeToken<User>()
