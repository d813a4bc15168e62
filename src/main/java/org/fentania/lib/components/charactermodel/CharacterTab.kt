package org.fentania.lib.components.charactermodel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The character sheet's tabs; each title matches its entry's name.
 */
internal enum class CharacterTab(val title: String) {
    Overview("Overview"),
    Attributes("Attributes"),
    Talents("Talents"),
    Combat("Combat")
}

/** The label shown on a tab: its title. */
@Composable
internal fun CharacterTabLabel(tab: CharacterTab) {
    Text(tab.title)
}
