package org.fentania.theme

/**
 * Width classes of the window, at Material's breakpoints: under 600dp compact, under 840dp medium,
 * else expanded. [AppTheme] picks the class from the available width.
 */
enum class WindowSizeClass {
    Compact,
    Medium,
    Expanded
}
