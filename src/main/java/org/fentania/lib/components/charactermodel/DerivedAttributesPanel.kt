/*
 * Renders a card of ten read-only derived attribute values, each obtained by calling a method on
 * the given Attributes during composition. DerivedAttributesPanel reads the window size class from
 * a composition local, takes its padding and spacing from it, and picks 2, 3 or 5 columns. It then
 * splits the label/value pairs into rows of that width and draws each pair with DerivedItem.
 * Incomplete rows are filled with weighted spacers so every cell keeps the same width.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.UiConstants
import org.fentania.model.attributes.Attributes
import org.fentania.theme.WindowSizeClass
import org.fentania.theme.LocalWindowSizeClass

/**
 * Panel that displays all derived attribute values.
 *
 * Shows a grid of read-only values computed from base attributes.
 *
 * @param attributes The Attributes object containing all base attributes
 */
@Composable
fun DerivedAttributesPanel(attributes: Attributes) {
    // Reading the composition local makes this panel recompose when the window size class changes,
    // so spacing and column count follow the window.
    val windowSizeClass = LocalWindowSizeClass.current
    val padding = UiConstants.Spacing.medium(windowSizeClass)
    val spacing = UiConstants.Spacing.small(windowSizeClass)

    // The list order is the display order, left to right and then top to bottom. The values are
    // not remembered, so they are recomputed on every recomposition.
    val derivedValues = listOf(
        "Initiative" to attributes.initiative(),
        "Matrix Init." to attributes.matrixInitiative(),
        "Composure" to attributes.composure(),
        "Judge Intent" to attributes.judgeIntent(),
        "Memory" to attributes.memory(),
        "Carry" to attributes.carry(),
        "Run" to attributes.run(),
        "Physical Limit" to attributes.physicalLimit(),
        "Mental Limit" to attributes.mentalLimit(),
        "Social Limit" to attributes.socialLimit()
    )

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(TestTags.PANEL_DERIVED_ATTRIBUTES)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(padding)) {
            Text(
                text = "Derived Attributes",
                modifier = Modifier.padding(bottom = spacing),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // Responsive grid layout
            val columns = when (windowSizeClass) {
                WindowSizeClass.Compact -> 2
                WindowSizeClass.Medium -> 3
                WindowSizeClass.Expanded -> 5
            }

            // With ten values, 3 columns gives rows of 3, 3, 3 and 1, while 2 or 5 columns gives
            // only full rows.
            val rows = derivedValues.chunked(columns)
            rows.forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { (label, value) ->
                        DerivedItem(
                            label = label,
                            value = value,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // Add empty spacers if row is incomplete
                    repeat(columns - row.size) {
                        // With 3 columns, the last row holds one item and two spacers, each of
                        // weight 1f. The item therefore takes a third of the width, matching the
                        // cells above it.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                // This spacer follows every row, including the last, so a gap of the same size
                // also sits below the final row, inside the card padding.
                Spacer(modifier = Modifier.height(spacing))
            }
        }
    }
}

/**
 * Individual derived attribute display item.
 *
 * @param label The display name
 * @param value The computed value
 * @param modifier Modifier to apply
 */
@Composable
private fun DerivedItem(label: String, value: Int, modifier: Modifier = Modifier) {
    // The width comes from the caller's modifier, which here is weight 1f inside a Row.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Limited to one line so that a long label in a narrow Compact cell does not wrap onto
            // a second line.
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
            // The value is shown as a plain integer, so a negative result appears with its minus
            // sign.
            Text(
                text = value.toString(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
