package org.fentania.theme

import java.util.prefs.Preferences

/**
 * The user's theme choice. System follows the platform's dark setting. The choice is kept in the
 * per-user Java preferences, so the next start reads it back through [load].
 */
enum class ThemePreference {
    System,
    Light,
    Dark;

    companion object {
        private const val KEY = "theme_preference"
        private val store: Preferences = Preferences.userNodeForPackage(ThemePreference::class.java)

        fun save(pref: ThemePreference) {
            store.put(KEY, pref.name)
            store.flush()
        }

        /** An unknown or missing stored value falls back to System. */
        fun load(): ThemePreference =
            entries.firstOrNull { it.name == store.get(KEY, null) } ?: System
    }
}
