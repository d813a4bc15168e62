/*
 * A modifier transforms one value and also supplies a modifier for a dice roll.
 */
package org.fentania.model.modifier

import org.fentania.lib.functions.DiceRoll

interface SRModifier<T> {
    fun apply(value: T): T
    fun getDiceRollModifier(diceRoll: DiceRoll): SRModifier<DiceRoll>
}

/**
 * Each modifier builds its DiceRoll modifier from the running roll, which is then applied; an
 * empty list returns the input roll.
 */
fun List<SRModifier<*>>.accumulateModifiers(diceRoll: DiceRoll): DiceRoll = fold(diceRoll) { acc, modifier ->
    modifier.getDiceRollModifier(acc).apply(acc)
}
