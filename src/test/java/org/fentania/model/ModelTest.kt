/*
 * Checks through JUnit how the character model reacts to edits: derived values and track maxima
 * after an attribute change, damage reconciled when a character is built with new attributes, a
 * JSON round trip, damage-box toggling and the capped roll history. Each test starts from the
 * shared EXAMPLE_ATTRIBUTES and EXAMPLE_CHARACTER fixtures and checks concrete numbers.
 */
package org.fentania.model

import org.fentania.lib.functions.DataLoader
import org.fentania.lib.functions.DiceRoll
import org.fentania.lib.functions.DiceRollHistory
import org.fentania.model.attributes.AttributeType
import org.fentania.model.charactermodel.DamageTrackType
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.model.charactermodel.createDamageMonitor
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelTest {
    @Test
    fun derivedValuesAndTrackMaximaFollowAnEditedAttribute() {
        val edited = EXAMPLE_ATTRIBUTES.withAttribute(AttributeType.Body, 6)
        assertEquals(6, edited.body())
        assertEquals(8, edited.physicalLimit())
        // Composure and the social limit are charisma 2 + willpower 3; body does not enter them.
        assertEquals(5, edited.composure())
        assertEquals(5, edited.socialLimit())

        val monitor = createDamageMonitor(EXAMPLE_ATTRIBUTES)
        assertEquals(8, monitor.physicalMax())
        val character = ShadowrunCharacter(EXAMPLE_CHARACTER.characterData, edited, EXAMPLE_CHARACTER.talents, monitor)
        // The monitor was built from the old attributes with physical max 8, yet after the
        // constructor receives body 6 it reports 10, so the character recomputes the maxima from
        // the attributes it is given.
        assertEquals(10, character.damageMonitor.physicalMax())
        assertEquals(3, character.damageMonitor.overflowMax())
    }

    @Test
    fun loweringBodyClampsStoredDamageAndTracksStayEditable() {
        // Every track starts full: 8 stun, 8 physical and 1 overflow.
        val monitor = createDamageMonitor(EXAMPLE_ATTRIBUTES)
        val lowered = EXAMPLE_ATTRIBUTES.withAttribute(AttributeType.Body, 1)
        val character = ShadowrunCharacter(EXAMPLE_CHARACTER.characterData, lowered, EXAMPLE_CHARACTER.talents, monitor)
        // Stored damage is clamped to the new maxima rather than kept: full physical 8 falls to 7
        // at body 1, and overflow 1 falls to 0.
        assertEquals(7, character.damageMonitor.physicalCurrent())
        assertEquals(0, character.damageMonitor.overflowCurrent())
        assertEquals(0, character.damageMonitor.toggleDamageBox(DamageTrackType.Stun, 1).stunCurrent())
    }

    @Test
    fun exportedCharacterImportsBackWithItsDamage() {
        val json = DataLoader.serialize(EXAMPLE_CHARACTER)
        val imported = DataLoader.deserialize(json)
        assertEquals(json, DataLoader.serialize(imported))
        assertEquals(8, imported.damageMonitor.stunCurrent())
        assertEquals(8, imported.damageMonitor.stunMax())
    }

    @Test
    fun damageBoxToggleFillsUpToBoxEmptiesFromItAndClamps() {
        val monitor = createDamageMonitor(EXAMPLE_ATTRIBUTES).withStunDamage(0)
        val filled = monitor.toggleDamageBox(DamageTrackType.Stun, 4)
        assertEquals(4, filled.stunCurrent())
        // Toggling a box that is already filled empties the track from that box: box 2 of a 4-box
        // track leaves 1, box 4 leaves 3, and box 20 fills only up to the maximum 8.
        assertEquals(1, filled.toggleDamageBox(DamageTrackType.Stun, 2).stunCurrent())
        assertEquals(3, filled.toggleDamageBox(DamageTrackType.Stun, 4).stunCurrent())
        assertEquals(8, filled.toggleDamageBox(DamageTrackType.Stun, 20).stunCurrent())
    }

    @Test
    fun historyKeepsTheTwentyNewestRollsNewestFirst() {
        val history = DiceRollHistory()
        // Labels run from roll 0 to roll 20, so the oldest entry, roll 0, is dropped.
        repeat(21) { history.record("roll $it", DiceRoll(1).roll()) }
        assertEquals(20, history.size)
        assertEquals("roll 20", history.entries.first().label)
        assertEquals("roll 1", history.entries.last().label)
    }
}
