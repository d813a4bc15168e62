/*
 * Shows a character's street cred, notoriety and public awareness as three numbers in a card under
 * a bold "Reputation" title. ReputationPanel picks its padding and gap from the current window
 * size class, then stacks the title over a row of three ReputationItem calls. Each item shows its
 * number above a smaller label. The card's test tag lets UI tests find the panel.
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
 * A panel that displays street cred, notoriety, and public awareness.
 *
 *
 * @param characterData The character data to display.
 */
@Composable
fun ReputationPanel(characterData: CharacterData) {
    // Reading the composition local here makes the panel recompose when the window size class
    // changes, so padding and spacing follow it.
    val windowSizeClass = LocalWindowSizeClass.current
    val padding = UiConstants.Spacing.medium(windowSizeClass)
    val spacing = UiConstants.Spacing.small(windowSizeClass)
    // The test tag is on the card itself, so tests match the whole panel, not a single value.
    Card(
        modifier = Modifier.fillMaxWidth().testTag(TestTags.PANEL_REPUTATION)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Reputation",
                modifier = Modifier.padding(bottom = spacing),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // SpaceEvenly splits the spare width equally around the three items. Top alignment
            // keeps the numbers level even if one label wraps onto two lines.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                ReputationItem("Street Cred", characterData.streetCred)
                ReputationItem("Notoriety", characterData.notoriety)
                ReputationItem("Public Awareness", characterData.publicAwareness)
            }
        }
    }
}

/**
 * Small helper composable for display one reputation type.
 *
 *
 * @param label The label (used to describe the value).
 * @param value The value of the reputation type.
 */
@Composable
private fun ReputationItem(label: String, value: Int) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The value is shown as its plain toString, so a negative number keeps its minus sign and
        // nothing is clamped or grouped.
        Text(
            value.toString(),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
