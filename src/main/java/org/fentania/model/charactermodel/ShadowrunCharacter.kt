package org.fentania.model.charactermodel

import kotlinx.serialization.Serializable
import org.fentania.model.Versionable
import org.fentania.model.attributes.Attributes
import org.fentania.model.characterdata.CharacterData
import org.fentania.model.talents.Talents

/**
 * This is the main representation of a Shadowrun character.
 * @property characterData Data describing the character.
 * @property attributes The attributes of the character.
 * @property talents The talents of the character.
 * @property damageMonitor Tracks the damage the character has taken; it is bound to [attributes] on creation.
 * @property version The version of this character model.
 */
@Serializable
data class ShadowrunCharacter(
    val characterData: CharacterData,
    val attributes: Attributes,
    val talents: Talents,
    val damageMonitor: DamageMonitor,
    override val version: String = "v0.1"
) : Versionable {
    /**
     * Runs on every construction, including deserialization and copy(), so the monitor always
     * receives this instance's attributes; copy() passes the same monitor object, so it gets
     * rebound here.
     */
    init {
        damageMonitor.setAttributes(attributes)
    }
}
