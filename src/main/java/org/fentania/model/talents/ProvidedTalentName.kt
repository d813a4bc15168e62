/*
 * Lists the built-in talents, each paired with the attribute whose current value is added to the
 * talent's rating when it is tested. Talent.kt turns every entry into a non-custom Talent with
 * value 0 and forms its display name by replacing each underscore in the entry name with a space.
 */
package org.fentania.model.talents

import kotlinx.serialization.Serializable

import org.fentania.model.attributes.AttributeType

/**
 * kotlinx.serialization encodes these entries by name by default, so renaming an entry changes the
 * stored form, and data that still holds the old name will no longer decode.
 */
@Serializable
enum class ProvidedTalentName(val attribute: AttributeType) {
    /**
     * createAllProvidedTalents maps the entries in declaration order; for example,
     * Aeronautics_Mechanic becomes the talent "Aeronautics Mechanic", linked to Logic, with value
     * 0.
     */
    Aeronautics_Mechanic(AttributeType.Logic),
    Alchemy(AttributeType.Logic),
    Animal_Handling(AttributeType.Charisma),
    Arcana(AttributeType.Intuition),
    Archery(AttributeType.Agility),
    Armorer(AttributeType.Logic),
    Artificing(AttributeType.Logic),
    Artisan(AttributeType.Agility),
    Assensing(AttributeType.Intuition),
    Astral_Combat(AttributeType.Willpower),
    Automatics(AttributeType.Agility),
    Automotive_Mechanic(AttributeType.Logic),
    Banishing(AttributeType.Willpower),
    Binding(AttributeType.Willpower),
    Biotechnology(AttributeType.Logic),
    Blades(AttributeType.Strength),
    Chemistry(AttributeType.Logic),
    Clubs(AttributeType.Strength),
    Computer(AttributeType.Logic),
    Con(AttributeType.Charisma),
    Counterspelling(AttributeType.Willpower),
    Cybercombat(AttributeType.Logic),
    Cybertechnology(AttributeType.Logic),
    Demolitions(AttributeType.Intuition),
    Disenchanting(AttributeType.Willpower),
    Disguise(AttributeType.Intuition),
    Diving(AttributeType.Body),
    Electronic_Warfare(AttributeType.Logic),
    Escape_Artist(AttributeType.Agility),
    Etiquette(AttributeType.Charisma),
    First_Aid(AttributeType.Intuition),
    Forgery(AttributeType.Logic),
    Free_Fall(AttributeType.Agility),
    Gunnery(AttributeType.Agility),
    Gymnastics(AttributeType.Agility),
    Hacking(AttributeType.Logic),
    Hardware(AttributeType.Logic),
    Heavy_Weapons(AttributeType.Strength),
    Impersonation(AttributeType.Charisma),
    Industrial_Mechanic(AttributeType.Logic),
    Instruction(AttributeType.Charisma),
    Intimidation(AttributeType.Charisma),
    Leadership(AttributeType.Charisma),
    Locksmith(AttributeType.Intuition),
    Longarms(AttributeType.Agility),
    Medicine(AttributeType.Logic),
    Nautical_Mechanic(AttributeType.Logic),
    Navigation(AttributeType.Intuition),
    Negotiation(AttributeType.Charisma),
    Palming(AttributeType.Agility),
    Perception(AttributeType.Intuition),
    Performance(AttributeType.Charisma),
    /**
     * All five pilot talents link to Reaction, so a change to Reaction shifts each of their pools.
     */
    Pilot_Aerospace(AttributeType.Reaction),
    Pilot_Aircraft(AttributeType.Reaction),
    Pilot_Groundcraft(AttributeType.Reaction),
    Pilot_Walker(AttributeType.Reaction),
    Pilot_Watercraft(AttributeType.Reaction),
    Pistols(AttributeType.Agility),
    Ritual_Spellcasting(AttributeType.Willpower),
    Running(AttributeType.Body),
    Sneaking(AttributeType.Agility),
    Software(AttributeType.Logic),
    Spellcasting(AttributeType.Willpower),
    Summoning(AttributeType.Willpower),
    Survival(AttributeType.Intuition),
    Swimming(AttributeType.Body),
    Throwing_Weapons(AttributeType.Strength),
    Tracking(AttributeType.Intuition),
    /**
     * Kotlin allows the trailing comma after the last entry, so new entries can be appended below
     * without editing this line.
     */
    Unarmed_Combat(AttributeType.Strength),
}
