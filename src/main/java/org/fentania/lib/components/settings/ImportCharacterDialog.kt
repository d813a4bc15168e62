/*
 * Shows a modal dialog where the user pastes character JSON. Confirming parses the text with
 * DataLoader.deserialize and passes the result to onImport, while a failure keeps the dialog open
 * with an inline error. Two remembered values drive the UI: editing the text clears the error, and
 * a non-null error outlines the field in red and shows the message. Cancel and outside taps both
 * call onDismiss. The dialog never hides itself, so the caller must stop composing it after either
 * callback.
 */
package org.fentania.lib.components.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.functions.DataLoader
import org.fentania.model.charactermodel.ShadowrunCharacter

@Composable
internal fun ImportCharacterDialog(
    onImport: (ShadowrunCharacter) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts empty, so the Import button stays disabled until the text has at least one
    // non-whitespace character.
    var jsonText by remember { mutableStateOf("") }
    // Null means no error to show; it becomes non-null only after a failed import.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Import Character") },
        text = {
            Column {
                Text(
                    "Paste the character JSON below:",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // Each edit resets the error, so the red state clears as soon as the user changes
                // the text.
                OutlinedTextField(
                    value = jsonText,
                    onValueChange = {
                        jsonText = it
                        errorMessage = null
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 150.dp, max = 300.dp)
                        .testTag(TestTags.IMPORT_JSON_INPUT),
                    placeholder = { Text("{\"meta_data\": ...}") },
                    maxLines = Int.MAX_VALUE,
                    isError = errorMessage != null,
                )
                // Shown only while a failure message is pending.
                errorMessage?.let { error ->
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 4.dp)
                            .testTag(TestTags.IMPORT_ERROR),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    try {
                        // onImport runs inside the same try, so an exception it throws is also
                        // reported with the Invalid JSON prefix.
                        val character = DataLoader.deserialize(jsonText)
                        onImport(character)
                    } catch (e: Exception) {
                        // Keeps only the first 100 characters of the exception message, so a
                        // 250-character message shows its first 100. A null message reads as
                        // unknown error.
                        errorMessage = "Invalid JSON: ${e.message?.take(100) ?: "unknown error"}"
                    }
                },
                enabled = jsonText.isNotBlank(),
                modifier = Modifier.testTag(TestTags.IMPORT_CONFIRM),
            ) {
                Text("Import")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(TestTags.IMPORT_DISMISS)) {
                Text("Cancel")
            }
        },
        modifier = Modifier.testTag(TestTags.IMPORT_DIALOG),
    )
}
