package org.fentania.model.attributes

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.fentania.model.Versionable
import org.fentania.model.modifier.AttributeModifier
import org.fentania.model.modifier.ModifierCache

/**
 * Represents a character's primary attributes.
 * This class holds the eight core attributes (Body, Agility, Reaction, Strength,
 * Willpower, Logic, Intuition, and Charisma) along with the special Edge attribute.
 * It also implements Versionable to track the version of this data structure.
 * @property body The character's physical health and durability attribute
 * @property agility The character's coordination, finesse, and physical control attribute
 * @property reaction The character's speed and quickness in responding to stimuli attribute
 * @property strength The character's raw physical power and ability to move objects attribute
 * @property willpower The character's mental fortitude and ability to push through difficulties attribute
 * @property logic The character's mental acuity, reasoning ability, and data processing attribute
 * @property intuition The character's awareness, perception, and subconscious pattern recognition attribute
 * @property charisma The character's force of personality and ability to persuade or lead others attribute
 * @property edge The character's luck, fortune, and ability to turn situations in their favor attribute
 * @property cache The modifier cache for storing applied attribute modifiers
 * @property version The version of the attributes data structure
 */
@Serializable
data class Attributes(
    private val body: Attribute,
    private val agility: Attribute,
    private val reaction: Attribute,
    private val strength: Attribute,
    private val willpower: Attribute,
    private val logic: Attribute,
    private val intuition: Attribute,
    private val charisma: Attribute,
    val edge: Int,
    @Transient
    private val cache: ModifierCache = ModifierCache(),
    override val version: String = "v0.1",
) : Versionable {

    /**
     * Applies the provided attribute modifiers to yield a new set of attributes.
     *
     * @param modifiers The attribute modifiers to apply to the attributes
     * @return A new Attributes instance with all applicable modifiers applied
     */
    private fun applyModifiers(modifiers: List<AttributeModifier>): Attributes {
        // Every derived value goes through the shared cache, which returns a modified Attributes
        // whose private fields the callers below then read.
        return cache.applyModifiers(modifiers, this)
    }

    /**
     * With the default empty list, the base value still passes through the cache.
     */
    fun body(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).body.value
    }

    fun agility(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).agility.value
    }

    fun reaction(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).reaction.value
    }

    fun strength(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).strength.value
    }

    fun willpower(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).willpower.value
    }

    fun logic(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).logic.value
    }

    fun intuition(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).intuition.value
    }

    fun charisma(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).charisma.value
    }

    fun initiative(modifiers: List<AttributeModifier> = emptyList()): Int {
        // Both operands use the same modifier list, so the sum comes from one consistently
        // modified set, e.g. reaction 4 + intuition 3 = 7.
        return applyModifiers(modifiers).reaction.value + applyModifiers(modifiers).intuition.value
    }

    fun matrixInitiative(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).logic.value
    }

    fun astralInitiative(modifiers: List<AttributeModifier> = emptyList()): Int {
        return 0
    }

    fun composure(modifiers: List<AttributeModifier> = emptyList()): Int {
        // For example, charisma 3 + willpower 5 = 8.
        return applyModifiers(modifiers).charisma.value + applyModifiers(modifiers).willpower.value
    }

    fun judgeIntent(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).intuition.value + applyModifiers(modifiers).charisma.value
    }

    fun memory(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).logic.value + applyModifiers(modifiers).willpower.value
    }

    /**
     * Calculates the character's carry capacity.
     *
     * @return The carry capacity (strength × 2)
     */
    fun carry(modifiers: List<AttributeModifier> = emptyList()): Int {
        // For example, strength 4 gives a carry capacity of 8.
        return applyModifiers(modifiers).strength.value * 2
    }

    /**
     * Calculates the character's running speed.
     *
     * @return The running speed (agility + body)
     */
    fun run(modifiers: List<AttributeModifier> = emptyList()): Int {
        // For example, agility 5 + body 3 = 8.
        return applyModifiers(modifiers).agility.value + applyModifiers(modifiers).body.value
    }

    /**
     * Calculates the character's physical limit.
     *
     * @return The physical limit (body + strength)
     */
    fun physicalLimit(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).body.value + applyModifiers(modifiers).strength.value
    }

    /**
     * Calculates the character's mental limit.
     *
     * @return The mental limit (willpower + logic)
     */
    fun mentalLimit(modifiers: List<AttributeModifier> = emptyList()): Int {
        return applyModifiers(modifiers).willpower.value + applyModifiers(modifiers).logic.value
    }

    /**
     * Calculates the character's social limit.
     *
     * @return The social limit (charisma + willpower)
     */
    fun socialLimit(modifiers: List<AttributeModifier> = emptyList()): Int {
        // For example, charisma 2 + willpower 3 = 5.
        return applyModifiers(modifiers).charisma.value + applyModifiers(modifiers).willpower.value
    }

    fun mageResistance(modifiers: List<AttributeModifier> = emptyList()): Int {
        return 0
    }

    /**
     * Returns the stored base attribute, with no modifiers applied. The when has no else branch,
     * so a new AttributeType must be handled here and in withAttribute before this compiles.
     */
    fun getAttributeByType(type: AttributeType): Attribute {
        return when (type) {
            AttributeType.Body -> body
            AttributeType.Agility -> agility
            AttributeType.Reaction -> reaction
            AttributeType.Strength -> strength
            AttributeType.Willpower -> willpower
            AttributeType.Logic -> logic
            AttributeType.Intuition -> intuition
            AttributeType.Charisma -> charisma
        }
    }

    /**
     * The order is fixed: body, agility, reaction, strength, willpower, logic, intuition,
     * charisma. Edge is a plain Int and is not included.
     */
    fun getAllAttributes(): List<Attribute> {
        return listOf(body, agility, reaction, strength, willpower, logic, intuition, charisma)
    }

    /**
     * Returns a copy of this object with the specified attribute type replaced with a new value.
     */
    fun withAttribute(type: AttributeType, newValue: Int): Attributes {
        // The copy keeps edge, version and the same cache instance, so only the chosen attribute
        // differs from this object.
        val attr = Attribute(type, newValue)
        return when (type) {
            AttributeType.Body -> copy(body = attr)
            AttributeType.Agility -> copy(agility = attr)
            AttributeType.Reaction -> copy(reaction = attr)
            AttributeType.Strength -> copy(strength = attr)
            AttributeType.Willpower -> copy(willpower = attr)
            AttributeType.Logic -> copy(logic = attr)
            AttributeType.Intuition -> copy(intuition = attr)
            AttributeType.Charisma -> copy(charisma = attr)
        }
    }
}
