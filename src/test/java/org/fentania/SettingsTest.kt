/*
 * UI tests of the settings screen. The @Before opens App and navigates to settings before each
 * test. The tests check that export shows the character as JSON, that import rejects malformed
 * text and accepts a serialised character, and that creating a new character asks for confirmation
 * before replacing the current one.
 */
package org.fentania

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.fentania.lib.components.TestTags
import org.fentania.lib.functions.DataLoader
import org.fentania.model.EXAMPLE_CHARACTER
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class SettingsTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun openSettings() {
        rule.setContent { App() }
        rule.clickNavItem(TestTags.NAV_SETTINGS)
    }

    @Test
    fun exportShowsCharacterAsJson() {
        rule.onNodeWithTag(TestTags.SETTINGS_EXPORT_BUTTON).performClick()
        rule.onNodeWithTag(TestTags.EXPORT_JSON_TEXT)
            .assert(hasText("\"name\": \"Max Mustermann\"", substring = true))
    }

    @Test
    fun importReplacesCharacterAndRejectsBadJson() {
        rule.onNodeWithTag(TestTags.SETTINGS_IMPORT_BUTTON).performClick()
        // Confirm stays disabled while the input is empty.
        rule.onNodeWithTag(TestTags.IMPORT_CONFIRM).assertIsNotEnabled()

        rule.onNodeWithTag(TestTags.IMPORT_JSON_INPUT).performTextReplacement("{ not json")
        // Malformed text can be submitted, but it only produces an error and leaves the dialog
        // open.
        rule.onNodeWithTag(TestTags.IMPORT_CONFIRM).performClick()
        rule.onNodeWithTag(TestTags.IMPORT_ERROR).assertExists()

        // Valid input comes from DataLoader.serialize on a copy of the example with only the name
        // changed, so a successful import shows up in the top bar.
        val exported = DataLoader.serialize(
            EXAMPLE_CHARACTER.copy(characterData = EXAMPLE_CHARACTER.characterData.copy(name = "Imported Runner"))
        )
        rule.onNodeWithTag(TestTags.IMPORT_JSON_INPUT).performTextReplacement(exported)
        rule.onNodeWithTag(TestTags.IMPORT_CONFIRM).performClick()
        // A successful import closes the dialog.
        rule.onNodeWithTag(TestTags.IMPORT_DIALOG).assertDoesNotExist()

        rule.clickNavItem(TestTags.NAV_CHARACTER_SHEET)
        rule.topBarTitle("Imported Runner").assertExists()
    }

    @Test
    fun newCharacterAsksFirstThenReplacesCharacter() {
        rule.onNodeWithTag(TestTags.SETTINGS_NEW_CHARACTER_BUTTON).performClick()
        rule.onNodeWithTag(TestTags.NEW_CHARACTER_CONFIRM_DIALOG).assertExists()
        // The current character is replaced only after this confirmation; the replacement is
        // titled "New Character".
        rule.onNodeWithTag(TestTags.NEW_CHARACTER_CONFIRM).performClick()

        rule.clickNavItem(TestTags.NAV_CHARACTER_SHEET)
        rule.topBarTitle("New Character").assertExists()
    }
}
