/*
 * Renders the app's themed Scaffold, TopAppBar and UpgradeDialog in a bare activity, checks that
 * their text is displayed and that the back navigation runs its lambda.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import jp.lorvizo.townwifi.ui.content.main.UpgradeDialog
import jp.lorvizo.townwifi.ui.content.main.UpgradeDialogUiState
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeScaffoldTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun scaffoldShowsTitleAndBodyAndBackRunsNavigation() {
        // Set by the Back navigation's lambda and checked after the click.
        var backed = false
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            UiTheme {
                Scaffold(
                    topBar = { TopAppBar(title = "Title", navigation = TopAppBarNavigation.Back { backed = true }) },
                ) {
                    Text(text = "Body")
                }
            }
        }
        compose.onNodeWithText("Title").assertIsDisplayed()
        compose.onNodeWithText("Body").assertIsDisplayed()
        // onNode needs exactly one match, so the back button must be the only clickable node on
        // screen.
        compose.onNode(hasClickAction()).performClick()
        assertTrue(backed)
    }

    @Test
    fun upgradeDialogShowsThePublishedTitleAndMessage() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            UiTheme {
                // Both button callbacks are no-ops; only the title and message text are checked.
                UpgradeDialog(UpgradeDialogUiState("Please update", "A new version is out.", "", isRequired = true), {}, {})
            }
        }
        compose.onNodeWithText("Please update").assertIsDisplayed()
        compose.onNodeWithText("A new version is out.").assertIsDisplayed()
    }
}
