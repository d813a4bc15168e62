package org.fentania.model.attributes

import kotlinx.serialization.Serializable
import org.fentania.lib.functions.DiceRoll
import org.fentania.model.modifier.SRModifier
import org.fentania.model.modifier.accumulateModifiers

/**
 * Represents a character attribute in Shadowrun.
 *
 * @property type The attribute's type (Body, Agility, Reaction, etc.)
 * @property value The attribute's current value
 */
@Serializable
data class Attribute(val type: AttributeType, val value: Int) {
  /**
   * Creates an attribute test: rolls [value] dice with the given modifiers.
   *
   * Accumulates all [modifiers] and rolls.
   *
   * @param modifiers Optional list of modifiers
   * @return the rolled DiceRoll
   */
  fun test(modifiers: List<SRModifier<*>> = emptyList()): DiceRoll {
    // Modifiers are folded into the pool of value dice before roll() is called, so they change the
    // pool itself rather than a finished roll.
    return modifiers.accumulateModifiers(DiceRoll(this.value)).roll()
  }
}
