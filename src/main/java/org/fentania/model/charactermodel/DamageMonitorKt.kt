@file:JvmName("DamageMonitorKt")

package org.fentania.model.charactermodel

import org.fentania.model.attributes.Attribute
import org.fentania.model.attributes.AttributeType
import org.fentania.model.attributes.Attributes

/**
 * Empty attributes object used as the default after deserialization
 */
internal val EMPTY_ATTRIBUTES = Attributes(
    Attribute(AttributeType.Body, 0),
    Attribute(AttributeType.Agility, 0),
    Attribute(AttributeType.Reaction, 0),
    Attribute(AttributeType.Strength, 0),
    Attribute(AttributeType.Willpower, 0),
    Attribute(AttributeType.Logic, 0),
    Attribute(AttributeType.Intuition, 0),
    Attribute(AttributeType.Charisma, 0),
    0
)

/**
 * Creates a fully initialized DamageMonitor with damage set to maximum values.
 *
 * @param attributes The attributes used to calculate damage maximums.
 * @return A new DamageMonitor with damage set to maximum values.
 */
fun createDamageMonitor(attributes: Attributes): DamageMonitor {
    // Built with zero damage first so the maxima can be read from an instance that passes its init
    // checks.
    val monitor = DamageMonitor(attributes)
    // Every track starts full: Body 5 and Willpower 4 give 9 physical, 9 stun and 2 overflow.
    return monitor.copy(
        stunCurrent = monitor.stunMax(),
        physicalCurrent = monitor.physicalMax(),
        overflowCurrent = monitor.overflowMax()
    )
}
