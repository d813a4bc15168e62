/*
 * Enumerates the five metatypes a character can have; serialized form uses these constant names.
 */
package org.fentania.model.characterdata

import kotlinx.serialization.Serializable

@Serializable
enum class Metatype {
    Human,
    Elf,
    Dwarf,
    Ork,
    Troll
}
