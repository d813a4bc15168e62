/*
 * Shows a modal summary of one dice roll: the dice count, the success count, every die value as a
 * colored circle, and a glitch banner when enough dice show a one. DiceRollResultDialog works out
 * the glitch state from the roll, then lays out the header row, the chip grid built by
 * DiceResultGrid and DieChip, and the banner. The dialog holds no state of its own. Both the OK
 * button and a dismiss request call onDismiss, so the caller decides whether the dialog stays on
 * screen.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.functions.DiceRoll

/**
 * Takes the success count as given by DiceRoll and does not recount it; only the ones are counted
 * here.
 */
@Composable
fun DiceRollResultDialog(
    diceRoll: DiceRoll,
    rollLabel: String,
    onDismiss: () -> Unit
) {
    // A glitch occurs when more than half of the dice show a one;
    // with no successes at all it becomes a critical glitch.
    val onesCount = diceRoll.result.count { it == 1 }
    // Integer division means strictly more than half: with 5 dice, 5 / 2 = 2, so 3 ones are
    // needed; with 4 dice, 3 ones are also needed. With zero dice, 0 > 0 is false, so no glitch is
    // shown.
    val isGlitch = onesCount > diceRoll.numberOfDice / 2
    // Example: 4 dice showing [1, 1, 1, 3] give 3 ones, which is more than 2, and 0 successes, so
    // this is a critical glitch.
    val isCriticalGlitch = isGlitch && diceRoll.numberOfSuccesses == 0

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(TestTags.DICE_ROLL_DIALOG),
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.testTag(TestTags.DICE_ROLL_DISMISS_BUTTON)
            ) {
                Text("OK")
            }
        },
        title = {
            Text(
                text = rollLabel,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "${diceRoll.numberOfDice} dice rolled",
                        modifier = Modifier.testTag(TestTags.DICE_ROLL_DICE_COUNT),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The count turns green only when there is at least one success; zero
                    // successes keep the theme's normal text color.
                    val successColor = if (diceRoll.numberOfSuccesses > 0) {
                        Color(0xFF4CAF50)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                    Text(
                        text = "${diceRoll.numberOfSuccesses} successes",
                        modifier = Modifier.testTag(TestTags.DICE_ROLL_SUCCESS_COUNT),
                        color = successColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Chips appear in the same order as the values in result.
                DiceResultGrid(diceRoll.result)

                // The critical case is checked first because it implies isGlitch; the else-if
                // makes sure at most one banner is shown, and neither is shown without a glitch.
                if (isCriticalGlitch) {
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        color = MaterialTheme.colorScheme.errorContainer
                    ) {
                        Text(
                            text = "CRITICAL GLITCH!",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                } else if (isGlitch) {
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        color = MaterialTheme.colorScheme.errorContainer
                    ) {
                        // For example, 3 ones among 5 dice read "Glitch! (3 ones out of 5)".
                        Text(
                            text = "Glitch! ($onesCount ones out of ${diceRoll.numberOfDice})",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun DiceResultGrid(results: List<Int>) {
    // FlowRow wraps the chips onto further lines when a large roll is wider than the dialog.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The index goes only into the test tag, so each chip can be found by its position in the
        // roll.
        results.forEachIndexed { index, value ->
            DieChip(value = value, index = index)
        }
    }
}

@Composable
private fun DieChip(value: Int, index: Int) {
    // The chip color uses its own rule, a value of 5 or more, rather than reading the success
    // count from DiceRoll.
    val isSuccess = value >= 5
    val isOne = value == 1

    // A value cannot be both 5 or more and equal to 1, so at most one of the first two branches
    // matches. Values 2 to 4, and any value outside the usual die faces, fall through to the
    // neutral color.
    val backgroundColor = when {
        isSuccess -> Color(0xFF4CAF50)
        isOne -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.surfaceVariant
    }
    // Each text color is paired with its background branch by branch, so any new case must be
    // added to both when blocks.
    val textColor = when {
        isSuccess -> Color.White
        isOne -> MaterialTheme.colorScheme.onError
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    // Each die is a fixed 32 dp circle with its value centered inside it.
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(backgroundColor, CircleShape)
            .testTag(TestTags.dieChip(index)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value.toString(),
            color = textColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
