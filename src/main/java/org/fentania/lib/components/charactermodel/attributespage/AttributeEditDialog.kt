/*
 * Shows a modal dialog for typing a new whole-number value for an attribute and passes it to
 * onConfirm only when it falls within 1..maxValue. The typed text is local state seeded from the
 * attribute. Parsing and validity are recomputed on every recomposition, and both the Confirm
 * button and the error display read them.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import org.fentania.lib.components.TestTags
import org.fentania.model.attributes.Attribute

/**
 * Dialog for editing an attribute value with number input validation.
 *
 * @param attribute The attribute being edited
 * @param maxValue The maximum allowed value (default 10)
 * @param onConfirm Callback when the edit is confirmed with the new value
 * @param onDismiss Callback when the dialog is dismissed without confirming
 */
@Composable
fun AttributeEditDialog(
    attribute: Attribute,
    maxValue: Int = 10,
    onConfirm: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // remember has no key, so the text is seeded from attribute.value only on first composition
    // and is not reset if a different attribute is passed later.
    var textValue by remember { mutableStateOf(attribute.value.toString()) }
    // The result is null for empty text and for digit strings too large for Int, such as
    // "99999999999".
    val parsedValue = textValue.toIntOrNull()
    // With maxValue 10, "0" and "11" are invalid and "1" through "10" are valid.
    val isValid = parsedValue != null && parsedValue in 1..maxValue

    // Tapping outside the dialog and pressing Cancel both end in onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(TestTags.ATTRIBUTE_EDIT_DIALOG),
        confirmButton = {
            TextButton(
                onClick = {
                    if (isValid) {
                        // isValid can only be true when parsedValue is non-null, so the assertion
                        // holds. The check also stops a stale click from confirming.
                        onConfirm(parsedValue!!)
                    }
                },
                modifier = Modifier.testTag(TestTags.ATTRIBUTE_EDIT_CONFIRM),
                enabled = isValid
            ) {
                Text("Confirm")
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.testTag(TestTags.ATTRIBUTE_EDIT_DISMISS),
            ) {
                Text("Cancel")
            }
        },
        title = {
            Text("Edit ${attribute.type.name}")
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                OutlinedTextField(
                    value = textValue,
                    onValueChange = { newValue ->
                        // Allow only digits
                        if (newValue.all { it.isDigit() } || newValue.isEmpty()) {
                            // Any edit containing a non-digit is dropped and the previous text is
                            // kept, so a minus sign can never be entered.
                            textValue = newValue
                        }
                    },
                    label = { Text("Value (1-$maxValue)") },
                    isError = !isValid && textValue.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(TestTags.ATTRIBUTE_EDIT_INPUT)
                )
                // Empty text disables Confirm without showing a message. Only non-empty invalid
                // text gets an error.
                if (!isValid && textValue.isNotEmpty()) {
                    Text(
                        text = when {
                            // Because only digits reach here, this case covers "0" or "000".
                            parsedValue != null && parsedValue < 1 -> "Minimum value is 1"
                            // With maxValue 10, typing "12" shows "Maximum value is 10". An Int
                            // overflow falls to the else message.
                            parsedValue != null && parsedValue > maxValue -> "Maximum value is $maxValue"
                            else -> "Enter a valid number"
                        },
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.testTag(TestTags.ATTRIBUTE_EDIT_ERROR)
                    )
                }
            }
        }
    )
}
