/*
 * Renders a tappable card with the character's identity lines, read straight from a CharacterData.
 * The whole card is the click target, so any tap on it goes to onEdit, and the caller decides what
 * editing means. Inner padding comes from the window size class that AppTheme provides, so the
 * card's spacing changes with the window width.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
 * A card that shows the character's name, metatype, concept, age and gender.
 *
 *
 * @param characterData The character data to display.
 * @param onEdit Called when the card is tapped, to edit the character data.
 */
@Composable
fun CharacterHeader(characterData: CharacterData, onEdit: () -> Unit) {
    // AppTheme sets this from the available width. Outside AppTheme the composition local's
    // default, Compact, applies.
    val windowSizeClass = LocalWindowSizeClass.current
    val padding = UiConstants.Spacing.medium(windowSizeClass)
    // Because the Card takes onClick, the whole card is clickable. The test tag lets tests find
    // and click the header panel, which is how CharacterSheetTest opens the edit dialog.
    Card(
        onClick = onEdit,
        modifier = Modifier.fillMaxWidth().testTag(TestTags.PANEL_CHARACTER_HEADER)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                characterData.name,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            // The metatype is shown by its name property, followed by the concept and a middle-dot
            // separator, all on one line under the bold name.
            Text(
                "${characterData.metatype.name} · ${characterData.concept}",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                "Age ${characterData.age} · ${characterData.gender}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
