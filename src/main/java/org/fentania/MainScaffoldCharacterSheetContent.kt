/*
 * Shows the character sheet page for a navigation destination, giving it the current character
 * read from a State. Character edits are passed as transforms to the view model's updateCharacter.
 * Each dice roll is recorded in the dice roll history with its label, and then the shared
 * historyVersion counter is incremented so that other composables reading it recompose.
 */
package org.fentania

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import org.fentania.lib.components.charactermodel.CharacterSheetPage
import org.fentania.lib.functions.DiceRollHistory
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.viewmodel.CharacterViewModel

/** Navigation destination content for the character sheet, used by [MainScaffold]. */
internal class MainScaffoldCharacterSheetContent(
  private val contentPadding: Dp,
  private val characterViewModel: CharacterViewModel,
  private val diceRollHistory: DiceRollHistory,
  private val character: State<ShadowrunCharacter>,
  private val historyVersion: MutableState<Int>,
) {
  @Composable
  operator fun invoke(sharedScope: AnimatedContentScope, back: NavBackStackEntry) {
    // Reading character.value during composition subscribes this composable to that State, so a
    // new character value recomposes the page with it.
    CharacterSheetPage(
        character = character.value,
        contentPadding = contentPadding,
        onUpdateCharacter = { transform -> characterViewModel.updateCharacter(transform) },
        onRecordRoll = { roll, label ->
          diceRollHistory.record(label, roll)
          // Bumping the version makes observers of the history recompose
          historyVersion.value++
        })
  }
}
