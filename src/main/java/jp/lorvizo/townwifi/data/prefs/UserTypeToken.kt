/*
 * Gives Gson the User type for reading stored JSON strings.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.User

class UserTypeToken : TypeToken<User>()
