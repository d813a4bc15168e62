/*
 * Defines preset character models: a filled-in sample character and a blank starting character.
 * Both are built the same way, by combining character data, an attribute set, a Talents object
 * from createAllProvidedTalents() and a damage monitor. Each damage monitor is derived from the
 * same attribute set passed to that character, so the two stay consistent.
 */
package org.fentania.model

import org.fentania.model.attributes.Attribute
import org.fentania.model.attributes.AttributeType
import org.fentania.model.attributes.Attributes
import org.fentania.model.characterdata.CharacterData
import org.fentania.model.characterdata.Metatype
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.model.charactermodel.createDamageMonitor
import org.fentania.model.talents.Talents
import org.fentania.model.talents.createAllProvidedTalents

/**
 * Sample attribute set with values from 2 to 4 and an edge of 2, shared by EXAMPLE_CHARACTER and
 * its damage monitor.
 */
val EXAMPLE_ATTRIBUTES =
  Attributes(
    body = Attribute(AttributeType.Body, 3),
    agility = Attribute(AttributeType.Agility, 4),
    reaction = Attribute(AttributeType.Reaction, 3),
    strength = Attribute(AttributeType.Strength, 2),
    willpower = Attribute(AttributeType.Willpower, 3),
    logic = Attribute(AttributeType.Logic, 4),
    intuition = Attribute(AttributeType.Intuition, 3),
    charisma = Attribute(AttributeType.Charisma, 2),
    edge = 2
  )

/**
 * Every attribute and edge start at 1; being private, only createNewCharacter uses this set.
 */
private val DEFAULT_ATTRIBUTES = Attributes(
  body = Attribute(AttributeType.Body, 1),
  agility = Attribute(AttributeType.Agility, 1),
  reaction = Attribute(AttributeType.Reaction, 1),
  strength = Attribute(AttributeType.Strength, 1),
  willpower = Attribute(AttributeType.Willpower, 1),
  logic = Attribute(AttributeType.Logic, 1),
  intuition = Attribute(AttributeType.Intuition, 1),
  charisma = Attribute(AttributeType.Charisma, 1),
  edge = 1
)

/**
 * Built once when the file's top-level values are initialised; EXAMPLE_ATTRIBUTES is passed
 * positionally as the second argument.
 */
val EXAMPLE_CHARACTER = ShadowrunCharacter(
  characterData = CharacterData(
    "Example",
    10500,
    6.0f,
    "Max Mustermann",
    Metatype.Human,
    27,
    "male",
    0,
    0,
    0,
    55,
    20
  ),
  EXAMPLE_ATTRIBUTES,
  talents = Talents(createAllProvidedTalents()),
  damageMonitor = createDamageMonitor(EXAMPLE_ATTRIBUTES)
)

/**
 * Unlike EXAMPLE_CHARACTER, each call runs createAllProvidedTalents() and createDamageMonitor()
 * again, while DEFAULT_ATTRIBUTES is the same instance every time.
 */
fun createNewCharacter() = ShadowrunCharacter(
  characterData = CharacterData(
    "", 0, 6.0f, "New Character", Metatype.Human, 0, "", 0, 0, 0, 0, 0
  ),
  attributes = DEFAULT_ATTRIBUTES,
  talents = Talents(createAllProvidedTalents()),
  damageMonitor = createDamageMonitor(DEFAULT_ATTRIBUTES)
)
