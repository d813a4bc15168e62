/*
 * Renders a modal form that edits a character's name, concept, gender, metatype, age, nuyen,
 * essence and karma, and hands back a changed copy of the given CharacterData on save. Each field
 * keeps its raw text in Compose state, and every recomposition parses that text again and
 * recomputes one validity flag. That flag enables the Save button and also guards the copy built
 * in its click handler. Number fields filter keystrokes as they arrive, while range and
 * cross-field rules are only checked through the parsed values. The private essence formatter
 * seeds the essence field with one decimal place.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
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
import org.fentania.model.characterdata.CharacterData
import org.fentania.model.characterdata.Metatype

/**
 * A Material 3 [AlertDialog] for editing all editable [CharacterData] fields at once.
 *
 * Displays text input fields for name, concept, gender, age, nuyen, essence, total karma,
 * and current karma; a dropdown selector for metatype; validates all inputs before allowing
 * confirmation, and calls [onConfirm] with an updated [CharacterData] copy.
 *
 * @param characterData the current character data to pre-populate the form fields.
 * @param onConfirm callback invoked with the updated [CharacterData] when the user confirms.
 * @param onDismiss callback invoked when the dialog should be closed without saving.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterDataEditDialog(
    characterData: CharacterData,
    onConfirm: (CharacterData) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each state is seeded from characterData once, because remember has no key; if a new
    // characterData arrives while the dialog stays composed, the fields keep their edited or old
    // values.
    var name by remember { mutableStateOf(characterData.name) }
    var concept by remember { mutableStateOf(characterData.concept) }
    var gender by remember { mutableStateOf(characterData.gender) }
    var metatype by remember { mutableStateOf(characterData.metatype) }
    // Numeric fields are held as text so that the user can clear or half-type a value; parsing
    // happens below on each recomposition.
    var ageText by remember { mutableStateOf(characterData.age.toString()) }
    var nuyenText by remember { mutableStateOf(characterData.nuyen.toString()) }
    // Essence starts as rounded text, so a stored 5.47 shows as "5.5", and saving without touching
    // the field writes back 5.5.
    var essenceText by remember { mutableStateOf(formatEssenceForEdit(characterData.essence)) }
    var totalKarmaText by remember { mutableStateOf(characterData.totalKarma.toString()) }
    var currentKarmaText by remember { mutableStateOf(characterData.currentKarma.toString()) }
    // Only drives the metatype dropdown's open state and never reaches the saved data.
    var metatypeMenuExpanded by remember { mutableStateOf(false) }

    // A value that passes the digit filter but is too large for Int, such as "99999999999", parses
    // to null here, the same as an empty field.
    val parsedAge = ageText.toIntOrNull()
    val parsedNuyen = nuyenText.toIntOrNull()
    val parsedEssence = essenceText.toFloatOrNull()
    val parsedTotalKarma = totalKarmaText.toIntOrNull()
    val parsedCurrentKarma = currentKarmaText.toIntOrNull()

    // Save needs a non-blank name, non-negative whole numbers, essence in the closed range 0 to 6,
    // and current karma no higher than total karma; for example, total "10" with current "12"
    // fails only the last check.
    val isValid = name.isNotBlank() &&
        parsedAge != null && parsedAge >= 0 &&
        parsedNuyen != null && parsedNuyen >= 0 &&
        parsedEssence != null && parsedEssence in 0f..6f &&
        parsedTotalKarma != null && parsedTotalKarma >= 0 &&
        parsedCurrentKarma != null && parsedCurrentKarma >= 0 &&
        parsedCurrentKarma <= parsedTotalKarma

    // Tapping outside the dialog or pressing back calls onDismiss, so edits are dropped exactly as
    // with Cancel.
    AlertDialog(
        modifier = Modifier.testTag(TestTags.CHARACTER_DATA_EDIT_DIALOG),
        onDismissRequest = onDismiss,
        title = { Text("Edit Character Data") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_NAME)
                )
                OutlinedTextField(
                    value = concept,
                    onValueChange = { concept = it },
                    label = { Text("Concept") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_CONCEPT)
                )
                OutlinedTextField(
                    value = gender,
                    onValueChange = { gender = it },
                    label = { Text("Gender") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_GENDER)
                )
                // The test tag sits on the menu box, not on the read-only text field inside it.
                ExposedDropdownMenuBox(
                    expanded = metatypeMenuExpanded,
                    onExpandedChange = { metatypeMenuExpanded = it },
                    modifier = Modifier.testTag(TestTags.CHARACTER_DATA_EDIT_METATYPE)
                ) {
                    // Read-only with an empty change handler, so the metatype can only change
                    // through the menu items below; menuAnchor ties the menu's position and
                    // toggling to this field.
                    OutlinedTextField(
                        value = metatype.name,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Metatype") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = metatypeMenuExpanded) },
                        modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                    )
                    // Clicking outside the open menu closes it and leaves the metatype as it was.
                    ExposedDropdownMenu(
                        expanded = metatypeMenuExpanded,
                        onDismissRequest = { metatypeMenuExpanded = false }
                    ) {
                        // Lists every Metatype constant in declaration order, with its enum name
                        // as the label.
                        Metatype.entries.forEach { entry ->
                            DropdownMenuItem(
                                text = { Text(entry.name) },
                                onClick = {
                                    metatype = entry
                                    metatypeMenuExpanded = false
                                }
                            )
                        }
                    }
                }
                // Keystrokes that would add a non-digit are dropped, so the field can hold only
                // digits or nothing; the error outline shows only for non-empty text that fails to
                // parse, such as an overflowing number, while an empty field just disables Save.
                OutlinedTextField(
                    value = ageText,
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() } || newVal.isEmpty()) ageText = newVal },
                    label = { Text("Age") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_AGE),
                    isError = parsedAge == null && ageText.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                OutlinedTextField(
                    value = nuyenText,
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() } || newVal.isEmpty()) nuyenText = newVal },
                    label = { Text("Nuyen") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_NUYEN),
                    isError = parsedNuyen == null && nuyenText.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                // The pattern allows digits with at most one dot, so "5.", ".5" and "." pass the
                // filter; "." parses to null and is flagged, and "7" parses but is flagged for
                // leaving the 0 to 6 range.
                OutlinedTextField(
                    value = essenceText,
                    onValueChange = { newVal ->
                        if (newVal.isEmpty() || newVal.matches(Regex("^\\d*\\.?\\d*$"))) essenceText = newVal
                    },
                    label = { Text("Essence (0.0–6.0)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_ESSENCE),
                    isError = (parsedEssence == null || parsedEssence !in 0f..6f) && essenceText.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                // This field sets no error state, so an empty or overflowing total only disables
                // Save; the karma comparison error is shown on the current karma field instead.
                OutlinedTextField(
                    value = totalKarmaText,
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() } || newVal.isEmpty()) totalKarmaText = newVal },
                    label = { Text("Total Karma") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_TOTAL_KARMA),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                // Flags current karma only when both karma values parse and current exceeds total,
                // for example 12 against 10; an empty field is not flagged here.
                OutlinedTextField(
                    value = currentKarmaText,
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() } || newVal.isEmpty()) currentKarmaText = newVal },
                    label = { Text("Current Karma") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(TestTags.CHARACTER_DATA_EDIT_CURRENT_KARMA),
                    isError = parsedCurrentKarma != null && parsedTotalKarma != null && parsedCurrentKarma > parsedTotalKarma,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }
        },
        confirmButton = {
            TextButton(
                modifier = Modifier.testTag(TestTags.CHARACTER_DATA_EDIT_CONFIRM),
                enabled = isValid,
                onClick = {
                    if (isValid) {
                        // Every non-null assertion holds because isValid is true only when all
                        // five parsed values are non-null; copy keeps any CharacterData fields not
                        // listed here.
                        onConfirm(
                            characterData.copy(
                                name = name,
                                concept = concept,
                                gender = gender,
                                metatype = metatype,
                                age = parsedAge!!,
                                nuyen = parsedNuyen!!,
                                essence = parsedEssence!!,
                                totalKarma = parsedTotalKarma!!,
                                currentKarma = parsedCurrentKarma!!
                            )
                        )
                    }
                }
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(modifier = Modifier.testTag(TestTags.CHARACTER_DATA_EDIT_DISMISS), onClick = onDismiss) { Text("Cancel") }
        }
    )
}

// Rounds the essence to one decimal place for display in the edit field.
private fun formatEssenceForEdit(essence: Float): String {
    // Adding 0.5 before truncating rounds half up in tenths: 5.47 becomes 55.2, then 55, and the
    // result is "5.5".
    val tenths = (essence * 10 + 0.5f).toInt()
    // Integer division and remainder split the tenths, so 55 gives whole 5 and decimal 5, and 60
    // gives 6 and 0.
    val whole = tenths / 10
    val decimal = tenths % 10
    // Always writes exactly one digit after the dot, so a whole value such as 6 shows as "6.0".
    return "$whole.$decimal"
}
