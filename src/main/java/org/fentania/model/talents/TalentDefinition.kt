/*
 * Every talent kind shares this contract: a name, a linked attribute, a rating, a custom flag, and
 * a test that returns a rolled DiceRoll.
 */
package org.fentania.model.talents

import kotlinx.serialization.Serializable

import org.fentania.lib.functions.DiceRoll
import org.fentania.model.attributes.AttributeType
import org.fentania.model.attributes.Attributes
import org.fentania.model.modifier.SRModifier

@Serializable
sealed interface TalentDefinition {
    val name: String
    val attribute: AttributeType
    val value: Int
    val custom: Boolean
    fun test(modifiers: List<SRModifier<*>>, attributes: Attributes): DiceRoll
}
