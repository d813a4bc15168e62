/*
 * Holds one character's core record as an immutable serializable value, tagged with a version
 * string through Versionable.
 */
package org.fentania.model.characterdata

import kotlinx.serialization.Serializable
import org.fentania.model.Versionable

/**
 * When a decoded record omits version, it falls back to v0.1.
 */
@Serializable
data class CharacterData(
    val concept: String,
    val nuyen: Int,
    val essence: Float,
    val name: String,
    val metatype: Metatype,
    val age: Int,
    val gender: String,
    val streetCred: Int,
    val notoriety: Int,
    val publicAwareness: Int,
    val totalKarma: Int,
    val currentKarma: Int,
    override val version: String = "v0.1",
) : Versionable
