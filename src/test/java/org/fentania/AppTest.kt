/*
 * UI tests that drive the full App composable through a Compose test rule. topBarTitle matches
 * text only inside the top app bar, and clickNavItem fires a node's click action directly on the
 * UI thread. The tests cover the starting character, the navigation layout at three widths, theme
 * switching from the top bar and from settings (including after a rebuild), and the order and
 * clearing of the dice roll history. A @Before resets the stored preference so that every test
 * starts from the same theme.
 */
package org.fentania

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.theme.ThemePreference
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test

/** The title shown in the top bar. */
fun SemanticsNodeInteractionsProvider.topBarTitle(text: String) =
    onNode(hasText(text) and hasAnyAncestor(hasTestTag(TestTags.TOP_APP_BAR)))

/**
 * Clicks a navigation item on the UI thread, where a real click lands: navigating moves the back
 * stack entries' lifecycles, which may only change on that thread.
 */
fun ComposeContentTestRule.clickNavItem(tag: String) {
    // This reads the click action from the node's semantics. It throws if the action is null.
    val onClick = onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsActions.OnClick].action!!
    runOnUiThread { onClick() }
}

class AppTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The theme choice is stored in per-user Java preferences, so without this reset a Light or
     * Dark choice from one test would carry into the next.
     */
    @Before
    fun resetTheme() = ThemePreference.save(ThemePreference.System)

    @Test
    fun startShowsExampleCharacterNameInTopBar() {
        rule.setContent { App() }
        rule.topBarTitle("Max Mustermann").assertExists()
    }

    @Test
    fun layoutFollowsWidthAndEachLayoutNavigates() {
        // width is state, so assigning it recomposes the Box and App sees the new constraints.
        var width by mutableStateOf(400.dp)
        rule.setContent { Box(Modifier.requiredSize(width, 700.dp)) { App() } }

        // At 400dp (Compact) there is no rail; navigation opens through the Menu button.
        rule.onNodeWithTag(TestTags.NAV_RAIL).assertDoesNotExist()
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.clickNavItem(TestTags.NAV_SETTINGS)
        rule.topBarTitle("Settings").assertExists()

        // At 700dp (Medium) the Menu button is gone and the rail appears.
        width = 700.dp
        rule.onNodeWithContentDescription("Menu").assertDoesNotExist()
        rule.onNodeWithTag(TestTags.NAV_RAIL).assertExists()
        rule.clickNavItem(TestTags.NAV_CHARACTER_SHEET)
        rule.topBarTitle("Max Mustermann").assertExists()

        // At 1000dp (Expanded) a permanent drawer replaces the rail.
        width = 1000.dp
        rule.onNodeWithTag(TestTags.NAV_RAIL).assertDoesNotExist()
        rule.onNodeWithTag(TestTags.NAV_PERMANENT_DRAWER).assertExists()
        rule.clickNavItem(TestTags.NAV_SETTINGS)
        rule.topBarTitle("Settings").assertExists()
    }

    @Test
    fun topBarToggleFlipsTheme() {
        var dark: Boolean? = null
        rule.setContent { App(onThemeChanged = { dark = it }) }
        // onThemeChanged already ran during the first composition inside setContent, so dark is
        // set here.
        val before = dark!!
        rule.onNodeWithContentDescription("Toggle theme").performClick()
        // waitForIdle lets the recomposition run, so onThemeChanged reports the new value before
        // the assertion.
        rule.waitForIdle()
        assertEquals(!before, dark)
        rule.onNodeWithContentDescription("Toggle theme").performClick()
        rule.waitForIdle()
        assertEquals(before, dark)
    }

    @Test
    fun settingsThemeAppliesAtOnceAndAgainAfterRestart() {
        var dark: Boolean? = null
        var starts by mutableStateOf(0)
        // Incrementing starts disposes App and creates it again. AppTheme's remembered preference
        // is then dropped and read back from storage, which stands for a restart.
        rule.setContent { key(starts) { App(onThemeChanged = { dark = it }) } }
        rule.clickNavItem(TestTags.NAV_SETTINGS)

        rule.onNodeWithTag(TestTags.SETTINGS_THEME_LIGHT).performClick()
        rule.waitForIdle()
        assertEquals(false, dark)
        rule.onNodeWithTag(TestTags.SETTINGS_THEME_DARK).performClick()
        rule.waitForIdle()
        assertEquals(true, dark)

        // dark is still true after the rebuild, so the Dark choice was saved and loaded again.
        starts++
        rule.waitForIdle()
        assertEquals(true, dark)
    }

    @Test
    fun rollsLandInHistoryNewestFirstAndClearEmptiesIt() {
        rule.setContent { App() }
        rule.onNodeWithText("Attributes").performClick()
        rule.onNodeWithTag(TestTags.rollButton("Body")).performClick()
        rule.onNodeWithTag(TestTags.DICE_ROLL_DISMISS_BUTTON).performClick()
        rule.onNodeWithTag(TestTags.rollButton("Agility")).performClick()
        rule.onNodeWithTag(TestTags.DICE_ROLL_DISMISS_BUTTON).performClick()

        rule.onNodeWithContentDescription("Dice roll history").performClick()
        // Agility was rolled last and sits at index 0, Body at index 1: the history is newest
        // first.
        rule.onNode(hasText("Agility") and hasAnyAncestor(hasTestTag(TestTags.diceHistoryEntry(0)))).assertExists()
        rule.onNode(hasText("Body") and hasAnyAncestor(hasTestTag(TestTags.diceHistoryEntry(1)))).assertExists()

        rule.onNodeWithTag(TestTags.DICE_HISTORY_CLEAR).performClick()
        rule.onNodeWithTag(TestTags.DICE_HISTORY_EMPTY).assertExists()
        rule.onNodeWithTag(TestTags.diceHistoryEntry(0)).assertDoesNotExist()
    }
}
