/*
 * Holds a serializable, versioned list of talent definitions and returns altered copies rather
 * than changing the list in place.
 */
package org.fentania.model.talents

import kotlinx.serialization.Serializable
import org.fentania.model.Versionable

@Serializable
data class Talents(
    val talents: List<TalentDefinition> = createAllProvidedTalents(),
    override val version: String = "v0.1",
) : Versionable {
    fun withTalentRating(
        talentName: String,
        newValue: Int,
    ): Talents {
        // Every entry whose name equals talentName is rebuilt with newValue, keeping its other
        // fields. If no name matches, the copy holds the same entries.
        val newTalents = talents.map {
            when (it.name) {
                talentName -> Talent(
                    name = it.name,
                    attribute = it.attribute,
                    value = newValue,
                    custom = it.custom,
                )
                else -> it
            }
        }
        return this.copy(talents = newTalents)
    }
}
