package org.fentania.model.modifier

import org.fentania.model.attributes.Attributes

data class ModifierCache(private val cache: LinkedHashMap<List<AttributeModifier>, Attributes> = LinkedHashMap()) {
    fun applyModifiers(modifiers: List<AttributeModifier> = emptyList(), attributes: Attributes): Attributes {
        // The key is the modifier list alone, compared by list equality.
        val cachedResult = cache[modifiers]
        if (cachedResult != null) {
            return cachedResult
        }
        // Modifiers apply in list order; an empty list returns the attributes unchanged.
        val result = modifiers.fold(attributes) { acc, modifier ->
            modifier.apply(acc)
        }
        cache[modifiers] = result
        // Evict the oldest entries once more than five results are cached
        while (cache.size > 5) {
            // Insertion order is kept and cache hits never reorder it, so this removes the oldest
            // insert.
            val keyToRemove = cache.keys.firstOrNull() ?: break
            cache.remove(keyToRemove)
        }
        return result
    }
}
