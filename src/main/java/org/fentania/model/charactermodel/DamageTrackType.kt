package org.fentania.model.charactermodel

/**
 * Represents the types of damage tracks.
 */
enum class DamageTrackType {
    /**
     * Represents the stun damage track.
     */
    Stun,
    
    /**
     * Represents the physical damage track.
     */
    Physical,
    
    /**
     * Represents the overflow damage track.
     */
    Overflow
}
