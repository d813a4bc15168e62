package org.fentania.model.attributes

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

/**
 * Shadowrun attribute categories.
 * Each attribute represents a core character trait.
 *
 * @property color UI color for attribute visualization
 */
@Serializable
enum class AttributeType(val color: Color) {
  /**
   * Physical stamina and resilience.
   */
  Body(Color(251, 84, 43)),

  /**
   * Speed, dexterity, and coordination.
   */
  Agility(Color(239, 229, 138)),

  /**
   * Rapid response and initiative.
   */
  Reaction(Color(89, 170, 56)),

  /**
   * Raw physical power.
   */
  Strength(Color.Red),

  /**
   * Mental fortitude and self-discipline.
   */
  Willpower(Color.Blue),

  /**
   * Logical reasoning and memory.
   */
  Logic(Color(147, 104, 31)),

  /**
   * Instincts and flair.
   */
  Intuition(Color.Gray),

  /**
   * Social effectiveness and charm.
   */
  Charisma(Color(225, 172, 46))
}
