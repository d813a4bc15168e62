/*
 * Shows a list of past dice rolls in a dialog, or an empty-state message when the list is empty.
 * Each entry becomes a HistoryRow, with dividers between rows, and is tagged with its position so
 * that tests can check the order. Clear, Close and an outside tap only call back, so the dialog
 * always shows whatever list the caller passes on the next recomposition.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.functions.DiceRollHistoryEntry

/**
 * Lists recent rolls in the given order, which [org.fentania.lib.functions.DiceRollHistory] keeps
 * newest first. Clear and Close only call back; the caller owns the history and the dialog state.
 */
@Composable
fun DiceRollHistoryDialog(
    entries: List<DiceRollHistoryEntry>,
    onClear: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(TestTags.DICE_HISTORY_DIALOG),
        title = { Text("Dice Roll History") },
        text = {
            if (entries.isEmpty()) {
                Text(
                    "No rolls yet.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.testTag(TestTags.DICE_HISTORY_EMPTY)
                )
            } else {
                // The height is capped at 400dp, so a long history scrolls inside the dialog
                // instead of stretching it.
                Column(
                    modifier = Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A divider goes before every entry except the first, so n entries get n-1
                    // dividers.
                    entries.forEachIndexed { index, entry ->
                        if (index > 0) HorizontalDivider()
                        // The tag index is the list position: diceHistoryEntry(0) is the first
                        // entry given, which is the newest when the caller keeps the list newest
                        // first.
                        HistoryRow(entry, Modifier.testTag(TestTags.diceHistoryEntry(index)))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(TestTags.DICE_HISTORY_DISMISS)) {
                Text("Close")
            }
        },
        dismissButton = {
            TextButton(
                onClick = onClear,
                enabled = entries.isNotEmpty(),
                modifier = Modifier.testTag(TestTags.DICE_HISTORY_CLEAR)
            ) {
                Text("Clear")
            }
        }
    )
}

/**
 * Lays out the label and success count at opposite ends of one row, then the pool size and the raw
 * results below. For example, a pool of 3 with results [5, 2, 6] reads "3 dice: 5 2 6". The
 * caller's modifier goes on the outer Column, so its test tag covers both text lines; AppTest
 * relies on that when it matches the label under an entry tag.
 */
@Composable
private fun HistoryRow(entry: DiceRollHistoryEntry, modifier: Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(entry.label, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            Text(
                "${entry.successes} successes",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Text(
            "${entry.poolSize} dice: ${entry.results.joinToString(" ")}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
