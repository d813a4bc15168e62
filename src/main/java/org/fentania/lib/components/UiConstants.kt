package org.fentania.lib.components

import androidx.compose.ui.unit.dp
import org.fentania.theme.WindowSizeClass

/**
 * Standardized UI constants for the application to ensure consistency across different screens.
 * Use these tokens instead of raw numbers for paddings, spacing, and sizes.
 */
object UiConstants {
    /** Small padding value (6.dp) */
    val SMALL_PADDING = 6.dp
    /** Max width for content to prevent excessive stretching on large screens */
    val MAX_CONTENT_WIDTH = 1200.dp

    object Grid {
        /**
         * Spans below are counted against this total, e.g. Compact fits two attribute cards or one
         * talent card per row.
         */
        fun totalColumns(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 2
            WindowSizeClass.Medium -> 4
            WindowSizeClass.Expanded -> 4
        }

        fun attributeSpan(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 1
            WindowSizeClass.Medium -> 1
            WindowSizeClass.Expanded -> 1
        }

        /**
         * Always 2, so a talent fills the whole row on Compact and half of it on Medium and
         * Expanded.
         */
        fun talentSpan(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 2
            WindowSizeClass.Medium -> 2
            WindowSizeClass.Expanded -> 2
        }
    }

    /**
     * Returns standardized spacing values based on the current window size class.
     */
    object Spacing {
        fun small(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 8.dp
            WindowSizeClass.Medium -> 12.dp
            WindowSizeClass.Expanded -> 16.dp
        }

        fun medium(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 12.dp
            WindowSizeClass.Medium -> 16.dp
            WindowSizeClass.Expanded -> 20.dp
        }

        /**
         * Equal to medium except on Expanded, where it is 24.dp instead of 20.dp.
         */
        fun large(sizeClass: WindowSizeClass) = when (sizeClass) {
            WindowSizeClass.Compact -> 12.dp
            WindowSizeClass.Medium -> 16.dp
            WindowSizeClass.Expanded -> 24.dp
        }
    }
}
