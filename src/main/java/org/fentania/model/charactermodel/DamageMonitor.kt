package org.fentania.model.charactermodel

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.fentania.model.Versionable
import org.fentania.model.attributes.Attribute
import org.fentania.model.attributes.AttributeType
import org.fentania.model.attributes.Attributes
import org.fentania.model.modifier.AttributeModifier
import org.fentania.model.modifier.ModifierCache

/**
 * Represents a damage monitor for a character.
 * The damage monitor tracks three types of damage:
 * - Stun damage: (Willpower / 2) + 7
 * - Physical damage: (Body / 2) + 7
 * - Overflow damage: Body / 2
 *
 * The wound modifier starts at "-1" after the 3rd damage box in the physical health track is filled
 * and decreases by one for every 3 damage boxes filled (e.g., "-2" on the 6th box).
 *
 * @property attributes The attributes used to calculate damage maximums.
 */
@Serializable
data class DamageMonitor(
    @Transient
    private var attributes: Attributes = EMPTY_ATTRIBUTES,
    private var stunCurrent: Int = 0,
    private var physicalCurrent: Int = 0,
    private var overflowCurrent: Int = 0,
    @Transient
    private val cache: ModifierCache = ModifierCache(),
    override val version: String = "v0.1"
) : Versionable {
    /**
     * Every copy re-runs these checks against the maxima of the attributes it carries. While
     * decoding, the attributes are still EMPTY_ATTRIBUTES, so only the lower bounds are checked;
     * the owning character hands the real ones over through setAttributes, which clamps the stored
     * damage to their maxima.
     */
    init {
        if (stunCurrent < 0) {
            throw IllegalArgumentException("Stun damage cannot be negative")
        }
        if (attributes !== EMPTY_ATTRIBUTES && stunCurrent > stunMax()) {
            throw IllegalArgumentException("Stun damage cannot exceed maximum stun damage of ${stunMax()}")
        }
        if (physicalCurrent < 0) {
            throw IllegalArgumentException("Physical damage cannot be negative")
        }
        if (attributes !== EMPTY_ATTRIBUTES && physicalCurrent > physicalMax()) {
            throw IllegalArgumentException("Physical damage cannot exceed maximum physical damage of ${physicalMax()}")
        }
        if (overflowCurrent < 0) {
            throw IllegalArgumentException("Overflow damage cannot be negative")
        }
        if (attributes !== EMPTY_ATTRIBUTES && overflowCurrent > overflowMax()) {
            throw IllegalArgumentException("Overflow damage cannot exceed maximum overflow damage of ${overflowMax()}")
        }
    }
    /**
     * Applies modifiers to the original attributes.
     * @param modifiers The modifiers to apply.
     * @return The modified attributes.
     */
    private fun applyModifiers(modifiers: List<AttributeModifier>): Attributes {
        return cache.applyModifiers(modifiers, this.attributes)
    }

    /**
     * Calculates the maximum stun damage (Willpower / 2) + 7
     * @param modifiers Optional list of modifiers to apply when calculating.
     */
    fun stunMax(modifiers: List<AttributeModifier> = emptyList()): Int {
        // The halved value is truncated, not rounded: Willpower 5 gives 2.5, then 2, so the
        // maximum is 9.
        return ((applyModifiers(modifiers).willpower() / 2.0).toInt() + 7)
    }

    /**
     * Gets the current stun damage (0-based)
     * @param modifiers Optional list of modifiers to apply when calculating.
     */
    fun stunCurrent(modifiers: List<AttributeModifier> = emptyList()): Int {
        return stunCurrent
    }

    /**
     * Returns the maximum physical damage (Body / 2) + 7
     */
    fun physicalMax(modifiers: List<AttributeModifier> = emptyList()): Int {
        // Same truncation as stun: Body 4 and Body 5 both give 2 + 7 = 9.
        return ((applyModifiers(modifiers).body() / 2.0).toInt() + 7)
    }

    /**
     * Gets the current physical damage (0-based)
     */
    fun physicalCurrent(modifiers: List<AttributeModifier> = emptyList()): Int {
        return physicalCurrent
    }

    /**
     * Returns the maximum overflow damage Body / 2
     */
    fun overflowMax(modifiers: List<AttributeModifier> = emptyList()): Int {
        // Body 5 gives 2 overflow boxes; Body 0 or 1 gives none.
        return (applyModifiers(modifiers).body() / 2.0).toInt()
    }

    /**
     * Gets the current overflow damage (0-based)
     */
    fun overflowCurrent(modifiers: List<AttributeModifier> = emptyList()): Int {
        return overflowCurrent
    }

    /**
     * Calculates the wound modifier based on current physical damage.
     * Starts at -1 after the 3rd damage box is filled and decreases by 1 for every
     * 3 damage boxes filled (e.g., -2 on the 6th box).
     * @return The wound modifier (negative value)
     */
    fun woundModifier(): Int {
        // Integer division counts only full groups of three: 0 to 2 boxes give 0, 3 to 5 give -1,
        // 7 gives -2.
        return -(physicalCurrent / 3)
    }

    /**
     * Gets the current modifiers that are active.
     *
     * @param modifiers The list of modifiers currently active.
     * @return The list of current modifiers.
     */
    fun getCurrentModifiers(modifiers: List<AttributeModifier> = emptyList()): List<AttributeModifier> {
        // Returns a new list, so changes by the caller never reach the argument.
        return modifiers.toMutableList()
    }

    /**
     * Sets the stun damage to a specific value.
     * @param value The new stun damage value (0-based)
     * @return A new DamageMonitor with the updated stun damage
     */
    fun withStunDamage(value: Int): DamageMonitor {
        // Out-of-range input is clamped rather than rejected, so the copy passes the init checks.
        // With a maximum of 9, -2 becomes 0 and 12 becomes 9; modifiers are not applied to this
        // limit.
        val clamped = value.coerceIn(0, stunMax())
        // copy carries the current attributes and the same cache into the new instance.
        return this.copy(stunCurrent = clamped)
    }

    /**
     * Sets the physical damage to a specific value.
     * @param value The new physical damage value (0-based)
     * @return A new DamageMonitor with the updated physical damage
     */
    fun withPhysicalDamage(value: Int): DamageMonitor {
        val clamped = value.coerceIn(0, physicalMax())
        return this.copy(physicalCurrent = clamped)
    }

    /**
     * Sets the overflow damage to a specific value.
     * @param value The new overflow damage value (0-based)
     * @return A new DamageMonitor with the updated overflow damage
     */
    fun withOverflowDamage(value: Int): DamageMonitor {
        val clamped = value.coerceIn(0, overflowMax())
        return this.copy(overflowCurrent = clamped)
    }

    /**
     * Toggles a specific damage box in the given track.
     * If the clicked box's value is less than or equal to the current damage,
     * the damage is set to the value before that box (i.e., the box becomes empty).
     * If the clicked box's value is greater than the current damage,
     * the damage is set to the clicked value (i.e., the box and all to the left become filled).
     *
     * @param track The damage track to update (Physical, Stun, Overflow)
     * @param position The position of the box to toggle (1-based)
     * @return A new DamageMonitor with the updated damage
     */
    fun toggleDamageBox(track: DamageTrackType, position: Int): DamageMonitor {
        return when (track) {
            DamageTrackType.Stun -> {
                // Damage is a count, so clicking a filled box empties it and every box to its
                // right. With 4 filled, box 2 gives 1, box 4 gives 3 and box 6 gives 6.
                val newValue = if (position <= this.stunCurrent) {
                    position - 1
                } else {
                    position
                }
                // Positions outside 1..max are clamped here, so box 0 or one past the end never
                // throws.
                withStunDamage(newValue)
            }
            DamageTrackType.Physical -> {
                val newValue = if (position <= this.physicalCurrent) {
                    position - 1
                } else {
                    position
                }
                withPhysicalDamage(newValue)
            }
            DamageTrackType.Overflow -> {
                val newValue = if (position <= this.overflowCurrent) {
                    position - 1
                } else {
                    position
                }
                withOverflowDamage(newValue)
            }
        }
    }

    /**
     * Sets the current attributes of the character.
     *
     * @param attributes The attributes to set.
     */
    fun setAttributes(attributes: Attributes) {
        // The maxima follow the new attributes, and stored damage is clamped to them so that later
        // copies pass the init checks.
        this.attributes = attributes
        stunCurrent = stunCurrent.coerceAtMost(stunMax())
        physicalCurrent = physicalCurrent.coerceAtMost(physicalMax())
        overflowCurrent = overflowCurrent.coerceAtMost(overflowMax())
    }
}

/**
 * Empty attributes object used as the default after deserialization
 */
internal val EMPTY_ATTRIBUTES = Attributes(
    Attribute(AttributeType.Body, 0),
    Attribute(AttributeType.Agility, 0),
    Attribute(AttributeType.Reaction, 0),
    Attribute(AttributeType.Strength, 0),
    Attribute(AttributeType.Willpower, 0),
    Attribute(AttributeType.Logic, 0),
    Attribute(AttributeType.Intuition, 0),
    Attribute(AttributeType.Charisma, 0),
    0
)

/**
 * Creates a fully initialized DamageMonitor with damage set to maximum values.
 *
 * @param attributes The attributes used to calculate damage maximums.
 * @return A new DamageMonitor with damage set to maximum values.
 */
fun createDamageMonitor(attributes: Attributes): DamageMonitor {
    // Built with zero damage first so the maxima can be read from an instance that passes its init
    // checks.
    val monitor = DamageMonitor(attributes)
    // Every track starts full: Body 5 and Willpower 4 give 9 physical, 9 stun and 2 overflow.
    return monitor.copy(
        stunCurrent = monitor.stunMax(),
        physicalCurrent = monitor.physicalMax(),
        overflowCurrent = monitor.overflowMax()
    )
}
