/*
 * Renders a scrollable settings screen with a theme picker and, when both a character and an
 * import callback are supplied, a section for exporting, importing or replacing that character.
 * Three remembered flags inside SettingsPage decide which dialog is drawn: the buttons only set a
 * flag, and each dialog clears its own flag on dismiss or on completion. A theme choice writes the
 * shared LocalThemePreference state, so the UI recomposes at once, and it also persists the choice
 * through ThemePreference.save. ThemeOption draws one radio row and makes the whole row the click
 * target.
 */
package org.fentania.lib.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.functions.DataLoader
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.model.createNewCharacter
import org.fentania.theme.LocalThemePreference
import org.fentania.theme.ThemePreference

/**
 * With both parameters left null, only the Appearance section appears, because the character
 * buttons that set the dialog flags are hidden.
 */
@Composable
fun SettingsPage(
    character: ShadowrunCharacter? = null,
    onImportCharacter: ((ShadowrunCharacter) -> Unit)? = null
) {
    // The selected checks below read this state's value, so the radio rows recompose whenever any
    // screen changes the preference.
    val themePreference = LocalThemePreference.current
    // These flags use remember rather than rememberSaveable, so an open dialog closes again after
    // a configuration change.
    var showExportDialog by remember { mutableStateOf(false) }
    var showImportDialog by remember { mutableStateOf(false) }
    var showNewCharacterConfirm by remember { mutableStateOf(false) }

    // Confirming passes a freshly built character to the callback and only then clears the flag.
    // Cancel or an outside tap just clears the flag, leaving the current character untouched.
    if (showNewCharacterConfirm && onImportCharacter != null) {
        AlertDialog(
            onDismissRequest = { showNewCharacterConfirm = false },
            modifier = Modifier.testTag(TestTags.NEW_CHARACTER_CONFIRM_DIALOG),
            title = { Text("New Character") },
            text = { Text("Are you sure you want to create a new character? All current data will be lost.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        onImportCharacter(createNewCharacter())
                        showNewCharacterConfirm = false
                    },
                    modifier = Modifier.testTag(TestTags.NEW_CHARACTER_CONFIRM)
                ) { Text("Create New", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showNewCharacterConfirm = false },
                    modifier = Modifier.testTag(TestTags.NEW_CHARACTER_DISMISS)
                ) { Text("Cancel") }
            }
        )
    }

    if (showExportDialog && character != null) {
        // The remember call sits inside the if block, so the JSON is computed only while the
        // dialog is open and is rebuilt each time it reopens. While the dialog stays open, it is
        // recomputed only when the character key changes by equality.
        val json = remember(character) { DataLoader.serialize(character) }
        ExportCharacterDialog(json) { showExportDialog = false }
    }

    if (showImportDialog && onImportCharacter != null) {
        // Keying on the callback hands ImportCharacterDialog the same lambda across recompositions
        // until the callback changes. The lambda forwards the imported character and then closes
        // the dialog through the captured state delegate.
        val handleImport = remember(onImportCharacter) {
            { imported: ShadowrunCharacter ->
                onImportCharacter(imported)
                showImportDialog = false
            }
        }
        ImportCharacterDialog(handleImport) { showImportDialog = false }
    }

    // The padding comes after verticalScroll, so it belongs to the scrolled content and moves with
    // it instead of staying fixed at the viewport edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag(TestTags.SETTINGS_PAGE),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            "Appearance",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        Card(
            modifier = Modifier.fillMaxWidth()
        ) {
            // selectableGroup marks the three rows as one mutually exclusive choice for
            // accessibility services.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectableGroup()
                    .padding(vertical = 8.dp)
            ) {
                // Each option updates the in-memory state first, for an immediate recomposition,
                // then saves. The selected flags compare against this same value, so exactly one
                // row shows as chosen at a time.
                ThemeOption(
                    label = "System Default",
                    description = "Follow device theme setting",
                    selected = themePreference.value == ThemePreference.System,
                    testTag = TestTags.SETTINGS_THEME_SYSTEM,
                    onClick = {
                        themePreference.value = ThemePreference.System
                        ThemePreference.save(ThemePreference.System)
                    }
                )
                ThemeOption(
                    label = "Light",
                    description = "Always use light theme",
                    selected = themePreference.value == ThemePreference.Light,
                    testTag = TestTags.SETTINGS_THEME_LIGHT,
                    onClick = {
                        themePreference.value = ThemePreference.Light
                        ThemePreference.save(ThemePreference.Light)
                    }
                )
                ThemeOption(
                    label = "Dark",
                    description = "Always use dark theme",
                    selected = themePreference.value == ThemePreference.Dark,
                    testTag = TestTags.SETTINGS_THEME_DARK,
                    onClick = {
                        themePreference.value = ThemePreference.Dark
                        ThemePreference.save(ThemePreference.Dark)
                    }
                )
            }
        }

        // Showing this section only when both values are present means the export and import flags
        // can only be set when their dialogs are able to render.
        if (character != null && onImportCharacter != null) {
            Text(
                "Character Data",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            Card(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With weight(1f) on both buttons, they split the row width left after the
                        // 12dp gap evenly between them.
                        Button(
                            onClick = { showExportDialog = true },
                            modifier = Modifier.weight(1f).testTag(TestTags.SETTINGS_EXPORT_BUTTON)
                        ) {
                            Text("Export Character")
                        }
                        OutlinedButton(
                            onClick = { showImportDialog = true },
                            modifier = Modifier.weight(1f).testTag(TestTags.SETTINGS_IMPORT_BUTTON)
                        ) {
                            Text("Import Character")
                        }
                    }
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This button replaces nothing directly. It only opens the confirmation
                        // dialog, which is the only path to createNewCharacter here.
                        OutlinedButton(
                            onClick = { showNewCharacterConfirm = true },
                            modifier = Modifier.fillMaxWidth().testTag(TestTags.SETTINGS_NEW_CHARACTER_BUTTON)
                        ) {
                            Text("New Character")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one theme choice as a full-width row with a radio indicator, a label and a muted
 * description. The caller decides selection and supplies the click action.
 */
@Composable
private fun ThemeOption(
    label: String,
    description: String,
    selected: Boolean,
    testTag: String,
    onClick: () -> Unit
) {
    // selectable is applied before padding, so the click and ripple area includes the padded
    // space. The Role.RadioButton setting gives the row radio semantics for accessibility.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick keeps the radio button from being a separate click target, so a tap on it
        // goes to the row's selectable handler only once.
        RadioButton(
            selected = selected,
            onClick = null // handled by selectable
        )
        // The fixed 16dp gap keeps the text aligned the same way in every row, whatever the label
        // length.
        Spacer(Modifier.width(16.dp))
        Column {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            // The description uses the onSurfaceVariant color and a smaller style so it reads as
            // secondary to the label.
            Text(
                description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
