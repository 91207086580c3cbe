/*
 * Declares a Gson TypeToken subclass that captures the plain Any type.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken

class ObjectInnerGetTypeToken : TypeToken<Any>()
