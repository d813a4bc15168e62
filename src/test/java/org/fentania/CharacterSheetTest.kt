/*
 * UI tests of the character sheet screens, run against the example character. inPanel matches text
 * anywhere inside a tagged panel, and derivedValue matches a value that has a sibling label. The
 * tests cover the overview panels, header edit validation, attribute and talent edits with their
 * range checks, dice pools and glitch messages, and damage track clicks. Each edit is followed
 * through to the values that depend on it, on other tabs as well.
 */
package org.fentania

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.charactermodel.DiceRollResultDialog
import org.fentania.lib.functions.DiceRoll
import org.junit.Rule
import org.junit.Test

class CharacterSheetTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * useUnmergedTree lets the tests match single Text nodes inside clickable cards, where the
     * semantics are merged.
     */
    private fun inPanel(text: String, panelTag: String) =
        rule.onNode(hasText(text) and hasAnyAncestor(hasTestTag(panelTag)), useUnmergedTree = true)

    private fun derivedValue(label: String, value: String) =
        rule.onNode(hasText(value) and hasAnySibling(hasText(label)), useUnmergedTree = true)

    @Test
    fun overviewShowsHeaderResourcesDerivedAttributesAndReputation() {
        rule.setContent { App() }
        inPanel("Max Mustermann", TestTags.PANEL_CHARACTER_HEADER).assertExists()
        // "20 / 55" is current over total karma, as ResourcePanel formats it.
        inPanel("20 / 55", TestTags.PANEL_RESOURCES).assertExists()
        // Memory is logic 4 + willpower 3.
        derivedValue("Memory", "7").assertExists()
        inPanel("Street Cred", TestTags.PANEL_REPUTATION).assertExists()
    }

    @Test
    fun headerEditSavesOnlyValidDataAndSheetFollows() {
        rule.setContent { App() }
        rule.onNodeWithTag(TestTags.PANEL_CHARACTER_HEADER).performClick()
        rule.onNodeWithTag(TestTags.CHARACTER_DATA_EDIT_NAME).performTextReplacement("Neo")
        // A current karma of 60, above the total of 55, keeps Confirm disabled; 30 is accepted.
        rule.onNodeWithTag(TestTags.CHARACTER_DATA_EDIT_CURRENT_KARMA).performTextReplacement("60")
        rule.onNodeWithTag(TestTags.CHARACTER_DATA_EDIT_CONFIRM).assertIsNotEnabled()
        rule.onNodeWithTag(TestTags.CHARACTER_DATA_EDIT_CURRENT_KARMA).performTextReplacement("30")
        rule.onNodeWithTag(TestTags.CHARACTER_DATA_EDIT_CONFIRM).assertIsEnabled().performClick()

        // Confirming updates both the top bar title and the resources panel.
        rule.topBarTitle("Neo").assertExists()
        inPanel("30 / 55", TestTags.PANEL_RESOURCES).assertExists()
    }

    @Test
    fun attributeRollOpensResultDialogWithItsDice() {
        rule.setContent { App() }
        rule.onNodeWithText("Attributes").performClick()
        rule.onNodeWithTag(TestTags.rollButton("Body")).performClick()
        // Body gives a pool of 3 dice, so die chips 0 to 2 exist and chip 3 does not.
        rule.onNodeWithTag(TestTags.DICE_ROLL_DICE_COUNT).assertTextEquals("3 dice rolled")
        rule.onNodeWithTag(TestTags.dieChip(2)).assertExists()
        rule.onNodeWithTag(TestTags.dieChip(3)).assertDoesNotExist()
    }

    @Test
    fun resultDialogTellsGlitchFromCriticalGlitch() {
        // Three ones out of four dice with one success is a plain glitch. Reassigning roll to the
        // same ones with zero successes recomposes the same dialog, which now shows a critical
        // glitch.
        var roll by mutableStateOf(DiceRoll(4, result = listOf(1, 1, 1, 5), numberOfSuccesses = 1))
        rule.setContent { DiceRollResultDialog(diceRoll = roll, rollLabel = "Body", onDismiss = {}) }
        rule.onNodeWithText("Glitch! (3 ones out of 4)").assertExists()
        rule.onNodeWithText("CRITICAL GLITCH!").assertDoesNotExist()

        roll = DiceRoll(4, result = listOf(1, 1, 1, 2), numberOfSuccesses = 0)
        rule.onNodeWithText("CRITICAL GLITCH!").assertExists()
    }

    @Test
    fun attributeEditAcceptsOneToTenAndDerivedValuesFollow() {
        rule.setContent { App() }
        rule.onNodeWithText("Attributes").performClick()
        rule.onNodeWithTag(TestTags.attributeCard("Body")).performClick()
        // 11 is above the maximum and 0 below the minimum; each shows its error, and 0 also leaves
        // Confirm disabled.
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_INPUT).performTextReplacement("11")
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_ERROR).assertTextEquals("Maximum value is 10")
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_INPUT).performTextReplacement("0")
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_ERROR).assertTextEquals("Minimum value is 1")
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_CONFIRM).assertIsNotEnabled()
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_INPUT).performTextReplacement("6")
        rule.onNodeWithTag(TestTags.ATTRIBUTE_EDIT_CONFIRM).performClick()
        rule.onNodeWithTag(TestTags.attributeCard("Body")).assert(hasText("6"))

        rule.onNodeWithText("Overview").performClick()
        // The physical limit is body 6 + strength 2; the social limit stays charisma 2 + willpower 3.
        derivedValue("Physical Limit", "8").assertExists()
        derivedValue("Social Limit", "5").assertExists()
        rule.onNodeWithText("Combat").performClick()
        // After Body changes to 6, the physical track shows the 8 damage out of a maximum of 10.
        inPanel("8 / 10", TestTags.PANEL_DAMAGE_MONITOR).assertExists()
    }

    @Test
    fun talentRatingEditsWithinZeroToTwelveAndRollAddsAttribute() {
        rule.setContent { App() }
        rule.onNodeWithText("Talents").performClick()
        rule.onNodeWithTag(TestTags.talentCard("Pistols")).performScrollTo().performClick()
        // 13 is outside the 0 to 12 range, so an error appears and Confirm stays disabled; 5 is
        // accepted.
        rule.onNodeWithTag(TestTags.TALENT_EDIT_INPUT).performTextReplacement("13")
        rule.onNodeWithTag(TestTags.TALENT_EDIT_ERROR).assertExists()
        rule.onNodeWithTag(TestTags.TALENT_EDIT_CONFIRM).assertIsNotEnabled()
        rule.onNodeWithTag(TestTags.TALENT_EDIT_INPUT).performTextReplacement("5")
        rule.onNodeWithTag(TestTags.TALENT_EDIT_CONFIRM).performClick()

        // Pistols links to Agility 4.
        rule.onNodeWithTag(TestTags.rollButton("Pistols")).performScrollTo().performClick()
        // The pool is rating 5 plus Agility 4, which makes 9 dice.
        rule.onNodeWithTag(TestTags.DICE_ROLL_DICE_COUNT).assertTextEquals("9 dice rolled")
    }

    @Test
    fun damageBoxClickFillsOrEmptiesTrackAndWoundModifierFollows() {
        rule.setContent { App() }
        rule.onNodeWithText("Combat").performClick()
        // The example starts with 8 physical damage.
        rule.onNodeWithTag(TestTags.DAMAGE_WOUND_MODIFIER).assertTextEquals("Wound Modifier: -2")

        // Clicking box 3 of the filled physical track brings the damage from 8 down to 2, which
        // removes the wound modifier. Clicking box 5 afterwards raises it again, and the modifier
        // becomes -1.
        rule.onNodeWithTag(TestTags.damageBox("Physical", 3)).performClick()
        rule.onNode(hasText("2 / ", substring = true) and hasAnyAncestor(hasTestTag(TestTags.PANEL_DAMAGE_MONITOR)))
            .assertExists()
        rule.onNodeWithTag(TestTags.DAMAGE_WOUND_MODIFIER).assertDoesNotExist()

        rule.onNodeWithTag(TestTags.damageBox("Physical", 5)).performClick()
        rule.onNodeWithTag(TestTags.DAMAGE_WOUND_MODIFIER).assertTextEquals("Wound Modifier: -1")
    }
}
