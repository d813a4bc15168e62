@file:JvmName("TalentKt")

package org.fentania.model.talents

import org.fentania.model.attributes.AttributeType

/**
 * Provided talents start at value 0 and are never custom.
 */
private fun createProvidedTalent(provided: ProvidedTalentName, value: Int = 0) =
    Talent(provided.name.replace("_", " "), provided.attribute, value, false)

fun createAllProvidedTalents(): List<Talent> = ProvidedTalentName.entries.map { createProvidedTalent(it) }

/**
 * Custom talents keep their name exactly as given.
 */
fun createCustomTalent(name: String, attribute: AttributeType, value: Int = 0) =
    Talent(name, attribute, value, true)
