/*
 * Keeps the most recent dice rolls, newest first and capped at maxEntries, numbering each with a
 * rising sequence number that clear does not reset.
 */
package org.fentania.lib.functions

class DiceRollHistory(private val maxEntries: Int = 20) {

    private val _entries = mutableListOf<DiceRollHistoryEntry>()
    private var nextSequence = 1L

    /**
     * Callers get a copy, so later records do not change a list already returned.
     */
    val entries: List<DiceRollHistoryEntry> get() = _entries.toList()
    val size: Int get() = _entries.size

    // Newest entry goes first; the oldest is dropped once the limit is exceeded.
    fun record(label: String, roll: DiceRoll) {
        val entry = DiceRollHistoryEntry(
            label = label,
            poolSize = roll.numberOfDice,
            results = roll.result,
            successes = roll.numberOfSuccesses,
            sequenceNumber = nextSequence++
        )
        _entries.add(0, entry)
        if (_entries.size > maxEntries) {
            _entries.removeAt(_entries.lastIndex)
        }
    }

    fun clear() {
        _entries.clear()
    }
}
