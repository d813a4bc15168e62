package org.fentania.navigation

/**
 * Central holder for well-known navigation route identifiers used by the app.
 */
object AppRoutes {
    /**
     * Keep these values distinct so each route string identifies one screen.
     */
    const val CHARACTER_SHEET = "character_sheet"
    const val SETTINGS = "settings"
}
