/*
 * Rolls dice and counts how many results count as successes.
 */
package org.fentania.lib.functions

import kotlin.random.Random

fun rollDice(sides: Int): Int {
    // nextInt gives 0 up to sides minus 1, so a six-sided die yields 1 to 6.
    return Random.nextInt(sides) + 1
}

fun rollXDice(sides: Int = 6, numberOfDice: Int): List<Int> {
    return (0..<numberOfDice).map { rollDice(sides) }
}

fun List<Int>.countSuccesses(numberForSuccessOrHigher: Int = 5): Int {
    return this.count { it >= numberForSuccessOrHigher }
}
