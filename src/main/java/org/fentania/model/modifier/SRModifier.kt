package org.fentania.model.modifier

import org.fentania.lib.functions.DiceRoll

/**
 * A modifier of T that can also adjust dice rolls.
 */
interface SRModifier<T> {
    fun apply(value: T): T
    /**
     * The returned modifier is built from the roll it will then adjust.
     */
    fun getDiceRollModifier(diceRoll: DiceRoll): SRModifier<DiceRoll>
}
