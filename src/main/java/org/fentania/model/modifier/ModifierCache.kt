package org.fentania.model.modifier

import org.fentania.model.attributes.Attributes

data class ModifierCache(private val cache: LinkedHashMap<List<AttributeModifier>, Attributes> = LinkedHashMap()) {
    // The attributes the cached results were computed from, compared by identity: copies of an
    // Attributes share this cache, and Attributes' equals and hashCode include it.
    private var source: Attributes? = null

    fun applyModifiers(modifiers: List<AttributeModifier> = emptyList(), attributes: Attributes): Attributes {
        // Results hold only for the attributes they came from, so other attributes start afresh.
        if (source !== attributes) {
            cache.clear()
            source = attributes
        }
        // The key is the modifier list, compared by list equality.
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
