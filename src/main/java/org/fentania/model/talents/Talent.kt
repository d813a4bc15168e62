/*
 * A talent is a rating plus a linked attribute, and a test rolls both as one dice pool. This file
 * also builds the provided talents and custom talents.
 */
package org.fentania.model.talents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.fentania.lib.functions.DiceRoll
import org.fentania.model.attributes.AttributeType
import org.fentania.model.attributes.Attributes
import org.fentania.model.modifier.SRModifier
import org.fentania.model.modifier.accumulateModifiers

@Serializable
@SerialName("Talent")
data class Talent(
    override val name: String,
    override val attribute: AttributeType,
    override val value: Int,
    override val custom: Boolean,
): TalentDefinition {
    override fun test(modifiers: List<SRModifier<*>>, attributes: Attributes): DiceRoll {
        val linked = attributes.getAttributeByType(attribute).value

        // For example, a talent value of 3 with a linked Logic of 4 gives DiceRoll(7) before any
        // modifier runs.
        val pool = value + linked
        // Modifiers reshape the pool in list order before the single roll.
        return modifiers.accumulateModifiers(DiceRoll(pool)).roll()
    }
}

/**
 * Provided talents get custom set to false, and createCustomTalent sets it to true; apart from
 * that flag and the name source, both build the same Talent.
 */
private fun createProvidedTalent(provided: ProvidedTalentName, value: Int = 0) =
    Talent(provided.name.replace("_", " "), provided.attribute, value, false)

fun createAllProvidedTalents(): List<Talent> = ProvidedTalentName.entries.map { createProvidedTalent(it) }

fun createCustomTalent(name: String, attribute: AttributeType, value: Int = 0) =
    Talent(name, attribute, value, true)
