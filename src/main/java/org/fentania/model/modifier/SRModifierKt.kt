@file:JvmName("SRModifierKt")

package org.fentania.model.modifier

import org.fentania.lib.functions.DiceRoll

/**
 * Folds in list order; an empty list returns the roll unchanged.
 */
fun List<SRModifier<*>>.accumulateModifiers(diceRoll: DiceRoll): DiceRoll = fold(diceRoll) { acc, modifier ->
    modifier.getDiceRollModifier(acc).apply(acc)
}
