/*
 * Converts a ShadowrunCharacter to and from JSON text, with both directions sharing one Json
 * configuration.
 */
package org.fentania.lib.functions

import kotlinx.serialization.json.Json
import org.fentania.model.charactermodel.ShadowrunCharacter

object DataLoader {
    internal val json = Json {
        prettyPrint = true
        ignoreUnknownKeys = true
        // Properties still at their default values are written anyway, so the saved text lists
        // every field.
        encodeDefaults = true
    }

    fun serialize(character: ShadowrunCharacter): String {
        return json.encodeToString<ShadowrunCharacter>(character)
    }

    fun deserialize(jsonString: String): ShadowrunCharacter {
        return json.decodeFromString<ShadowrunCharacter>(jsonString)
    }
}
