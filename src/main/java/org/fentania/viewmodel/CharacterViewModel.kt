package org.fentania.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.fentania.model.EXAMPLE_CHARACTER
import org.fentania.model.charactermodel.ShadowrunCharacter

/**
 * Holds the character shown by the app; it starts with [EXAMPLE_CHARACTER].
 */
class CharacterViewModel {
    private val _character = MutableStateFlow(EXAMPLE_CHARACTER)
    val character: StateFlow<ShadowrunCharacter> = _character.asStateFlow()

    /** Replaces the character whole, e.g. after an import. */
    fun setCharacter(character: ShadowrunCharacter) {
        _character.value = character
    }

    /** Applies [transform] to the current character. */
    fun updateCharacter(transform: (ShadowrunCharacter) -> ShadowrunCharacter) {
        _character.update(transform)
    }
}
