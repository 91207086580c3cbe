/*
 * Gives Gson the StampTutorialStatus type for reading stored JSON.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.StampTutorialStatus

class StampTutorialStatusTypeToken : TypeToken<StampTutorialStatus>()
