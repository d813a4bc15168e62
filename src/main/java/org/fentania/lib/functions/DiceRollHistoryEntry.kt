/*
 * Snapshot of one recorded roll, with its label and sequence number.
 */
package org.fentania.lib.functions

data class DiceRollHistoryEntry(
    val label: String,
    val poolSize: Int,
    val results: List<Int>,
    val successes: Int,
    val sequenceNumber: Long
)
