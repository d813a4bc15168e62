/*
 * Displays a JSON string handed in by the caller so the user can copy it by hand. This dialog does
 * not serialise anything. The text sits inside a SelectionContainer, which makes it selectable. An
 * outside tap and the Close button both call onDismiss, so whether the dialog stays shown is up to
 * the caller.
 */
package org.fentania.lib.components.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags

/**
 * Shows the exported character JSON as selectable text, so it can be copied. The dialog closes
 * only through onDismiss.
 */
@Composable
internal fun ExportCharacterDialog(
    json: String,
    onDismiss: () -> Unit,
) {
    // onDismissRequest and Close share the same callback, so both ways out behave the same.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Export Character") },
        text = {
            Column {
                Text(
                    "Select and copy the character JSON below:",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // Capped at 300dp; longer JSON scrolls inside the dialog.
                SelectionContainer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 300.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The monospace font keeps the columns of the JSON's indentation aligned. The
                    // tag lets SettingsTest check for a substring of the exported text.
                    Text(
                        text = json,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.testTag(TestTags.EXPORT_JSON_TEXT),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(TestTags.EXPORT_DISMISS)) {
                Text("Close")
            }
        },
        modifier = Modifier.testTag(TestTags.EXPORT_DIALOG),
    )
}
