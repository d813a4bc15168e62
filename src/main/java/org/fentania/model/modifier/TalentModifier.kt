/*
 * Sealed modifier type over TalentDefinition, implemented only within this package and module.
 */
package org.fentania.model.modifier

import org.fentania.model.talents.TalentDefinition

sealed interface TalentModifier: SRModifier<TalentDefinition> {
}
