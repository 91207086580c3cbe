/*
 * Gives Gson the StampCardState type for reading stored JSON.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.StampCardState

class StampCardStateFirstTypeToken : TypeToken<StampCardState>()
