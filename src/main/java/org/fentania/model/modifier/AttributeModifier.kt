/*
 * Sealed modifier type over Attributes, implemented only within this package and module.
 */
package org.fentania.model.modifier

import org.fentania.model.attributes.Attributes

sealed interface AttributeModifier: SRModifier<Attributes> {
}
