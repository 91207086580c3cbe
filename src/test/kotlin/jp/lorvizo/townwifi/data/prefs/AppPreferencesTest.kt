/*
 * Tests AppPreferences and the entry types behind it. It covers migration of old SharedPreferences
 * keys, the default written on a fresh install, and round trips through the Gson converters and
 * EnumEntry. Each test builds its own AppPreferences, so whatever is already in storage when the
 * constructor runs is what gets migrated.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.util.EnumEntry
import jp.lorvizo.townwifi.util.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun migratesSharedPreferencesThroughRenameAndRestructure() = runBlocking {
        // The old keys go into the default preferences file and are committed before
        // AppPreferences is built, so its migration finds them.
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).edit()
            .putString("main_tab", "near_wifis")
            .putString("upgrade_notified_version_dialog", "5.1.0")
            .putBoolean("is_notification_tutorial_shown", true)
            .commit()

        val prefs = AppPreferences(context)

        // The old value "near_wifis" is mapped to NearWifi, and the old dialog key is renamed to
        // notifiedMinVersion.
        assertEquals(MainTab.NearWifi, prefs.mainTab.first())
        assertEquals(Version("5.1.0"), prefs.notifiedMinVersion.first())
        assertTrue(prefs.isNotificationTutorialShown.first())
        // The stored version after every migration step has run.
        assertEquals(20, prefs.preferencesVersion.first())
    }

    @Test
    fun freshInstallGetsMainTabWrittenByRestructure() = runBlocking {
        val prefs = AppPreferences(context)

        // With nothing stored, the restructure step writes PointEarn, and a later set overrides
        // it.
        assertEquals(MainTab.PointEarn, prefs.mainTab.first())
        prefs.mainTab.set(MainTab.Other)
        assertEquals(MainTab.Other, prefs.mainTab.first())
    }

    @Test
    fun obtainedStampCollectionIdsReadBackAsInts() = runBlocking {
        // Guards: a stored Set<Int> came back holding Doubles, so the obtained stamp collections were not recognised.
        val prefs = AppPreferences(context)

        prefs.obtainedStampCollectionIds.set(setOf(3, 5))
        // The read must give back Ints equal to the ones written.
        assertEquals(setOf(3, 5), prefs.obtainedStampCollectionIds.first())
    }

    @Test
    fun gsonEntryConvertersReadBackTheStoredType() {
        // Guards: the converters read with a token of their erased type variable, which Gson refuses.
        val type = object : TypeToken<Set<Int>>() {}.type
        // The anonymous TypeToken subclass keeps the full Set<Int> type, which is handed to the
        // converter explicitly.
        val converter = GsonEntryConverter<Set<Int>>(Gson(), type)

        assertEquals(setOf(3, 5), converter.fromInternalType(converter.toInternalType(setOf(3, 5))))
        // The inlined converter must parse raw JSON text into the same set.
        assertEquals(setOf(3, 5), InlinedGsonEntryConverter<Set<Int>>(Gson(), type).fromInternalType("[3,5]"))
    }

    @Test
    fun enumEntryReadsBackTheStoredConstant() {
        // Guards: the stored name was looked up in an empty array, so every read gave null.
        Prefs.init(context)
        // MainTab.values() is the array in which the stored name is looked up on read.
        val entry = EnumEntry(Prefs.sharedPreference, "enum_entry", "enum_entry", MainTab.values())

        entry.blockingPut(MainTab.Other)
        assertEquals(MainTab.Other, entry.get())
    }
}
