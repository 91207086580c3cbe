/*
 * Checks that the fixed ids in ui.m3.R still resolve to entries of the same name in the app's
 * resource table.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinnedResourceIdsTest {
    // The checked-in ui.m3.R keeps fixed ids: each must still name its resource in the app's table.
    @Test
    fun checkedInM3IdsNameTheirResources() {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals("ic_new", resources.getResourceEntryName(jp.lorvizo.townwifi.ui.m3.R.drawable.ic_new))
        assertEquals("close_drawer", resources.getResourceEntryName(jp.lorvizo.townwifi.ui.m3.R.string.close_drawer))
        assertEquals("vector_tint_color", resources.getResourceEntryName(jp.lorvizo.townwifi.ui.m3.R.color.vector_tint_color))
        // Also reads this string's value, so an id that now points at a different string fails
        // here.
        assertEquals("On", resources.getString(jp.lorvizo.townwifi.ui.m3.R.string.on))
    }
}
