/*
 * Describes a dice pool; roll returns a copy holding results and a success count, which is -1
 * before any roll.
 */
package org.fentania.lib.functions

data class DiceRoll(
    val numberOfDice: Int,
    val numberOfSides: Int = 6,
    val numberForSuccessOrHigher: Int = 5,
    val result: List<Int> = emptyList(),
    val numberOfSuccesses: Int = -1
) {

    /**
     * Successes are counted against this parameter, not the field of the same name.
     */
    fun roll(numberForSuccessOrHigher: Int = 5): DiceRoll {
        val newResult = rollXDice(numberOfSides, numberOfDice)
        return copy(
            result = newResult,
            numberOfSuccesses = newResult.countSuccesses(numberForSuccessOrHigher)
        )
    }

}
