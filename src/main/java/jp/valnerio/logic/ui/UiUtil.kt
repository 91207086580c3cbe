package jp.valnerio.logic.ui

import android.content.Context
import com.google.gson.Gson
import java.io.IOException

/**
 * Reads the app's look settings (UiModel) from its asset bb_ui.json once; null when the app ships
 * none.
 */
internal object UiUtil {
    const val ASSET_NAME = "bb_ui.json"

    private var model: UiModel? = null
    private var parsed = false

    @Synchronized
    fun parseJsonIfNeeds(context: Context): UiModel? {
        if (!parsed) {
            model = try {
                context.assets.open(ASSET_NAME).bufferedReader().use { Gson().fromJson(it, UiModel::class.java) }
            } catch (e: IOException) {
                null
            }
            parsed = true
        }
        return model
    }
}
