/*
 * Shows a modal dialog for editing one talent's numeric rating. The field's raw text lives in
 * remembered state, and each recomposition parses it and checks it against 0..maxValue. That one
 * validity result drives the field's error styling, the message below it and whether OK is
 * enabled. OK passes the parsed Int to onConfirm, while Cancel or an outside dismissal calls
 * onDismiss; the dialog itself never changes the talent.
 */
package org.fentania.lib.components.charactermodel.attributespage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.model.talents.TalentDefinition

@Composable
fun TalentEditDialog(
    talent: TalentDefinition, maxValue: Int = 12, onConfirm: (newValue: Int) -> Unit, onDismiss: () -> Unit
) {
    // remember has no key, so the text is seeded from talent.value only on first composition and
    // then keeps the user's edits across recompositions.
    var textValue by remember { mutableStateOf(talent.value.toString()) }
    val parsedValue = textValue.toIntOrNull()
    // With maxValue 12, "7" is valid, while "13" (out of range) and "" (null) are not.
    val isValid = parsedValue != null && parsedValue in 0..maxValue

    AlertDialog(
        modifier = Modifier.testTag(TestTags.TALENT_EDIT_DIALOG), onDismissRequest = onDismiss, title = {
            Text("Edit ${talent.name}")
        }, dismissButton = {
            TextButton(
                modifier = Modifier.testTag(TestTags.TALENT_EDIT_DISMISS), onClick = onDismiss
            ) {
                Text("Cancel")
            }
        }, confirmButton = {
            TextButton(
                modifier = Modifier.testTag(TestTags.TALENT_EDIT_CONFIRM), enabled = isValid, onClick = {
                    if (isValid) {
                        // isValid is only true when parsedValue is non-null, so the !! here cannot
                        // throw.
                        onConfirm(parsedValue!!)
                    }
                }) {
                Text("OK")
            }
        }, text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(TestTags.TALENT_EDIT_INPUT),
                    value = textValue,
                    onValueChange = { newText ->
                        // Only allow digits
                        if (newText.all { it.isDigit() } || newText.isEmpty()) {
                            // Any other edit is ignored, leaving the previous text, so characters
                            // such as '-' or '.' can never be typed.
                            textValue = newText
                        }
                    },
                    label = { Text("Rating (0-$maxValue)") },
                    singleLine = true,
                    isError = !isValid && textValue.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Empty text is invalid but shows no error, so clearing the field only disables
                // OK.
                if (!isValid && textValue.isNotEmpty()) {
                    // A digit string too large for Int, such as "99999999999", parses to null and
                    // gets the generic message.
                    val errorText = when {
                        parsedValue != null && parsedValue < 0 -> "Minimum rating is 0"
                        parsedValue != null && parsedValue > maxValue -> "Maximum rating is $maxValue"
                        else -> "Enter a valid number"
                    }
                    Text(
                        modifier = Modifier.testTag(TestTags.TALENT_EDIT_ERROR),
                        text = errorText,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        })
}
