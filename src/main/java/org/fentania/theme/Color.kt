/*
 * Defines fixed, fully opaque ARGB colors for a light palette and a matching dark palette, one
 * value per role name, plus a separate Seed color. The palettes mirror each other, so several dark
 * roles reuse a light role's exact value.
 */
package org.fentania.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals follow 0xAARRGGBB, and the leading FF makes every color fully opaque.
 */
val Seed = Color(0xFF1d3557)

val PrimaryLight = Color(0xFF485f84)
val OnPrimaryLight = Color(0xFFffffff)
val PrimaryContainerLight = Color(0xFFd5e3ff)
val OnPrimaryContainerLight = Color(0xFF30476a)
val SecondaryLight = Color(0xFF2b6485)
val OnSecondaryLight = Color(0xFFffffff)
val SecondaryContainerLight = Color(0xFFc7e7ff)
val OnSecondaryContainerLight = Color(0xFF064c6b)
val TertiaryLight = Color(0xFF356668)
val OnTertiaryLight = Color(0xFFffffff)
val TertiaryContainerLight = Color(0xFFb9ecee)
val OnTertiaryContainerLight = Color(0xFF1a4e50)
val ErrorLight = Color(0xFFba152c)
val OnErrorLight = Color(0xFFffffff)
val ErrorContainerLight = Color(0xFFffdad8)
val OnErrorContainerLight = Color(0xFF410007)
val BackgroundLight = Color(0xFFf9f9f9)
val OnBackgroundLight = Color(0xFF1a1c1c)
val SurfaceLight = Color(0xFFf9f9f9)
val OnSurfaceLight = Color(0xFF1a1c1c)
val SurfaceVariantLight = Color(0xFFdce5d9)
val OnSurfaceVariantLight = Color(0xFF404941)
val OutlineLight = Color(0xFF717970)
val OutlineVariantLight = Color(0xFFc0c9be)
val ScrimLight = Color(0xFF000000)
val InverseSurfaceLight = Color(0xFF2f3131)
val InverseOnSurfaceLight = Color(0xFFf0f1f1)
/**
 * Equals PrimaryDark, while InversePrimaryDark equals PrimaryLight, so each palette's inverse
 * primary is the other palette's primary.
 */
val InversePrimaryLight = Color(0xFFb0c7f1)
val SurfaceDimLight = Color(0xFFdadada)
val SurfaceBrightLight = Color(0xFFf9f9f9)
/**
 * These light container surfaces darken from lowest (ffffff) to highest (e2e2e2). The dark set
 * below runs the other way, from 0c0f0f up to 333535.
 */
val SurfaceContainerLowestLight = Color(0xFFffffff)
val SurfaceContainerLowLight = Color(0xFFf3f3f4)
val SurfaceContainerLight = Color(0xFFeeeeee)
val SurfaceContainerHighLight = Color(0xFFe8e8e8)
val SurfaceContainerHighestLight = Color(0xFFe2e2e2)

val PrimaryDark = Color(0xFFb0c7f1)
val OnPrimaryDark = Color(0xFF183153)
/**
 * Dark containers swap the light pair: PrimaryContainerDark is OnPrimaryContainerLight (30476a),
 * and OnPrimaryContainerDark is PrimaryContainerLight. Secondary and tertiary follow the same
 * swap.
 */
val PrimaryContainerDark = Color(0xFF30476a)
val OnPrimaryContainerDark = Color(0xFFd5e3ff)
val SecondaryDark = Color(0xFF98cdf2)
val OnSecondaryDark = Color(0xFF00344c)
val SecondaryContainerDark = Color(0xFF064c6b)
val OnSecondaryContainerDark = Color(0xFFc7e7ff)
val TertiaryDark = Color(0xFF9ecfd1)
val OnTertiaryDark = Color(0xFF003739)
val TertiaryContainerDark = Color(0xFF1a4e50)
val OnTertiaryContainerDark = Color(0xFFb9ecee)
val ErrorDark = Color(0xFFffb3b1)
val OnErrorDark = Color(0xFF680011)
val ErrorContainerDark = Color(0xFF92001c)
val OnErrorContainerDark = Color(0xFFffdad8)
val BackgroundDark = Color(0xFF121414)
val OnBackgroundDark = Color(0xFFe2e2e2)
val SurfaceDark = Color(0xFF121414)
val OnSurfaceDark = Color(0xFFe2e2e2)
/**
 * SurfaceVariantDark and OutlineVariantDark both reuse OnSurfaceVariantLight's 404941.
 */
val SurfaceVariantDark = Color(0xFF404941)
val OnSurfaceVariantDark = Color(0xFFc0c9be)
val OutlineDark = Color(0xFF8a9389)
val OutlineVariantDark = Color(0xFF404941)
val ScrimDark = Color(0xFF000000)
val InverseSurfaceDark = Color(0xFFe2e2e2)
val InverseOnSurfaceDark = Color(0xFF2f3131)
val InversePrimaryDark = Color(0xFF485f84)
val SurfaceDimDark = Color(0xFF121414)
val SurfaceBrightDark = Color(0xFF37393a)
val SurfaceContainerLowestDark = Color(0xFF0c0f0f)
val SurfaceContainerLowDark = Color(0xFF1a1c1c)
val SurfaceContainerDark = Color(0xFF1e2020)
val SurfaceContainerHighDark = Color(0xFF282a2b)
val SurfaceContainerHighestDark = Color(0xFF333535)
