/*
 * Shows the settings page for a navigation destination, passing it the current character and
 * handing any imported character to the view model's setCharacter.
 */
package org.fentania

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import org.fentania.lib.components.settings.SettingsPage
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.viewmodel.CharacterViewModel

/** Navigation destination content for the settings page, used by [MainScaffold]. */
internal class MainScaffoldSettingsContent(
  private val characterViewModel: CharacterViewModel,
  private val character: State<ShadowrunCharacter>,
) {
  @Composable
  operator fun invoke(sharedScope: AnimatedContentScope, back: NavBackStackEntry) {
    // Reading character.value during composition makes this page recompose whenever that State
    // changes, such as after an import.
    SettingsPage(
        character = character.value,
        onImportCharacter = { imported -> characterViewModel.setCharacter(imported) })
  }
}
