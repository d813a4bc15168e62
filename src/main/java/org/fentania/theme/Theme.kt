/*
 * Sets up the app's Material theme and three composition locals that the rest of the UI reads.
 * AppTheme loads the stored theme preference once, resolves it to dark or light and picks the
 * matching colour scheme. It also measures the available width to derive a WindowSizeClass.
 * LocalThemePreference carries the MutableState itself, so any descendant that sets its value
 * recomposes AppTheme and switches colours at once. contrastTextColor is a standalone helper that
 * chooses black or white text for a given background.
 */
package org.fentania.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

/** The current theme choice; setting its value switches the theme at once. */
val LocalThemePreference = compositionLocalOf { mutableStateOf(ThemePreference.System) }

/** Whether the dark colour scheme is in use, resolved from the preference. */
val LocalThemeIsDark = compositionLocalOf<State<Boolean>> { mutableStateOf(false) }

/** The width class of the window the app is shown in. */
val LocalWindowSizeClass = compositionLocalOf { WindowSizeClass.Compact }

/**
 * The light and dark schemes map every Material role to colour constants from this package. Only
 * one scheme is passed to MaterialTheme at a time.
 */
private val LightColors = lightColorScheme(
    primary = PrimaryLight,
    onPrimary = OnPrimaryLight,
    primaryContainer = PrimaryContainerLight,
    onPrimaryContainer = OnPrimaryContainerLight,
    secondary = SecondaryLight,
    onSecondary = OnSecondaryLight,
    secondaryContainer = SecondaryContainerLight,
    onSecondaryContainer = OnSecondaryContainerLight,
    tertiary = TertiaryLight,
    onTertiary = OnTertiaryLight,
    tertiaryContainer = TertiaryContainerLight,
    onTertiaryContainer = OnTertiaryContainerLight,
    error = ErrorLight,
    onError = OnErrorLight,
    errorContainer = ErrorContainerLight,
    onErrorContainer = OnErrorContainerLight,
    background = BackgroundLight,
    onBackground = OnBackgroundLight,
    surface = SurfaceLight,
    onSurface = OnSurfaceLight,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    outline = OutlineLight,
    outlineVariant = OutlineVariantLight,
    scrim = ScrimLight,
    inverseSurface = InverseSurfaceLight,
    inverseOnSurface = InverseOnSurfaceLight,
    inversePrimary = InversePrimaryLight,
    surfaceDim = SurfaceDimLight,
    surfaceBright = SurfaceBrightLight,
    surfaceContainerLowest = SurfaceContainerLowestLight,
    surfaceContainerLow = SurfaceContainerLowLight,
    surfaceContainer = SurfaceContainerLight,
    surfaceContainerHigh = SurfaceContainerHighLight,
    surfaceContainerHighest = SurfaceContainerHighestLight,
)

private val DarkColors = darkColorScheme(
    primary = PrimaryDark,
    onPrimary = OnPrimaryDark,
    primaryContainer = PrimaryContainerDark,
    onPrimaryContainer = OnPrimaryContainerDark,
    secondary = SecondaryDark,
    onSecondary = OnSecondaryDark,
    secondaryContainer = SecondaryContainerDark,
    onSecondaryContainer = OnSecondaryContainerDark,
    tertiary = TertiaryDark,
    onTertiary = OnTertiaryDark,
    tertiaryContainer = TertiaryContainerDark,
    onTertiaryContainer = OnTertiaryContainerDark,
    error = ErrorDark,
    onError = OnErrorDark,
    errorContainer = ErrorContainerDark,
    onErrorContainer = OnErrorContainerDark,
    background = BackgroundDark,
    onBackground = OnBackgroundDark,
    surface = SurfaceDark,
    onSurface = OnSurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    outline = OutlineDark,
    outlineVariant = OutlineVariantDark,
    scrim = ScrimDark,
    inverseSurface = InverseSurfaceDark,
    inverseOnSurface = InverseOnSurfaceDark,
    inversePrimary = InversePrimaryDark,
    surfaceDim = SurfaceDimDark,
    surfaceBright = SurfaceBrightDark,
    surfaceContainerLowest = SurfaceContainerLowestDark,
    surfaceContainerLow = SurfaceContainerLowDark,
    surfaceContainer = SurfaceContainerDark,
    surfaceContainerHigh = SurfaceContainerHighDark,
    surfaceContainerHighest = SurfaceContainerHighestDark,
)

/**
 * Wraps [content] in the app's MaterialTheme. The theme starts from the saved preference, reports
 * every resolved dark/light state to [onThemeChanged], and provides the theme preference, the
 * dark state and the window size class, which follows the available width.
 */
@Composable
fun AppTheme(
    onThemeChanged: @Composable (isDark: Boolean) -> Unit = {},
    content: @Composable () -> Unit
) {
    // remember keeps the loaded preference across recompositions. ThemePreference.load therefore
    // runs only when AppTheme enters composition, for example at start, or when a key above it
    // changes, as in AppTest's restart check.
    val themePreference = remember { mutableStateOf(ThemePreference.load()) }
    // Only System consults the platform setting; Light and Dark ignore it.
    val isDark = when (themePreference.value) {
        ThemePreference.System -> isSystemInDarkTheme()
        ThemePreference.Light -> false
        ThemePreference.Dark -> true
    }
    // This runs on every composition of AppTheme with the current value, not only when the value
    // changes. AppTest uses it to observe the resolved theme.
    onThemeChanged(isDark)

    // maxWidth comes from the incoming constraints, so the class follows the space given to
    // AppTheme. For example, 400dp gives Compact, 700dp gives Medium and 1000dp gives Expanded.
    BoxWithConstraints {
        val windowSizeClass = when {
            maxWidth < 600.dp -> WindowSizeClass.Compact
            maxWidth < 840.dp -> WindowSizeClass.Medium
            else -> WindowSizeClass.Expanded
        }
        // rememberUpdatedState hands descendants one stable State whose value tracks isDark. The
        // content is composed inside the provider, so every descendant sees all three locals.
        CompositionLocalProvider(
            LocalThemePreference provides themePreference,
            LocalThemeIsDark provides rememberUpdatedState(isDark),
            LocalWindowSizeClass provides windowSizeClass
        ) {
            // The colour scheme follows the same isDark value that was reported to onThemeChanged
            // and provided through LocalThemeIsDark.
            MaterialTheme(colorScheme = if (isDark) DarkColors else LightColors, content = content)
        }
    }
}

/**
 * Black or white, whichever has the higher contrast on [color] (WCAG relative luminance; the two
 * contrasts are equal at a luminance of about 0.18).
 */
fun contrastTextColor(color: Color): Color =
    if (color.luminance() > 0.179f) Color.Black else Color.White
