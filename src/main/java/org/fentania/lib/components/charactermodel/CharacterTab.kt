package org.fentania.lib.components.charactermodel

/**
 * Private, so usable only in this file; each title matches its entry's name.
 */
private enum class CharacterTab(val title: String) {
    Overview("Overview"),
    Attributes("Attributes"),
    Talents("Talents"),
    Combat("Combat")
}
