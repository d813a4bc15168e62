/*
 * Displays four resource values in a card, spread evenly across one row, each as a large value
 * over a small label. ResourcePanel formats every value to a string before handing it to
 * ResourceItem, which only does the layout. Edge arrives as its own parameter instead of being
 * read from CharacterData. Padding and the gap under the title both come from the window size
 * class.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.UiConstants
import org.fentania.model.characterdata.CharacterData
import org.fentania.theme.LocalWindowSizeClass

/**
 * A panel that displays nuyen, essence, current / total karma and edge.
 *
 *
 * @param characterData The character data to display.
 * @param edge The character's edge.
 */
@Composable
fun ResourcePanel(characterData: CharacterData, edge: Int) {
    // Both sizes come from the same class, so the outer padding and the title gap scale together
    // as the window width changes.
    val windowSizeClass = LocalWindowSizeClass.current
    val padding = UiConstants.Spacing.medium(windowSizeClass)
    val spacing = UiConstants.Spacing.small(windowSizeClass)
    Card(
        modifier = Modifier.fillMaxWidth().testTag(TestTags.PANEL_RESOURCES)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Resources",
                modifier = Modifier.padding(bottom = spacing),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Nuyen gets a trailing yen sign; for example, 5000 shows as "5000¥".
                ResourceItem("Nuyen", "${characterData.nuyen}¥")
                ResourceItem("Essence", characterData.essence.toString())
                // Karma is shown as current over total; for example, 20 and 55 give "20 / 55", the
                // exact text CharacterSheetTest looks for inside this panel.
                ResourceItem("Karma", "${characterData.currentKarma} / ${characterData.totalKarma}")
                ResourceItem("Edge", edge.toString())
            }
        }
    }
}

/**
 * Small helper composable to display one resource.
 *
 *
 * @param label The label (used to describe the value).
 * @param value The value, already formatted.
 */
@Composable
private fun ResourceItem(label: String, value: String) {
    // Centring the value over its label keeps each pair aligned, whatever the width of the
    // formatted value.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            value,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
