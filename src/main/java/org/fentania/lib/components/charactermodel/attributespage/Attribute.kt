/*
 * Renders a game attribute as a Material 3 card showing its type name and value on a box in the
 * type's color, followed by a button that rolls the attribute. The public composable picks a
 * clickable or a plain Card depending on whether onEdit is given, and both variants hand the same
 * content to AttributeCardContent. The content computes nothing itself: a click on the roll button
 * calls attribute.test() and passes the resulting DiceRoll to onRoll. Test tags built from the
 * type name let UI tests find each card and its roll button.
 */
package org.fentania.lib.components.charactermodel.attributespage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.UiConstants
import org.fentania.lib.functions.DiceRoll
import org.fentania.model.attributes.Attribute
import org.fentania.theme.contrastTextColor

/**
 * Composable function to display an attribute card, including its type and value, with options to edit and roll dice.
 *
 * @param attribute The attribute to be displayed.
 * @param onRoll Callback function to be invoked with the dice roll when the roll value button is clicked.
 * @param onEdit Optional callback function to be invoked when the card is clicked.
 */
@Composable
fun Attribute(
    attribute: Attribute,
    onRoll: (roll: DiceRoll) -> Unit = { result -> println("Result for $attribute: ${result.result}") },
    onEdit: (() -> Unit)? = null
) {
    // The text color is derived from the type's color so the name and value stay readable on the
    // colored box drawn in the content.
    val textColor = contrastTextColor(attribute.type.color)
    val cardModifier = Modifier.testTag(TestTags.attributeCard(attribute.type.name))
    // Elevation rises from 2dp at rest to 4dp when hovered and 6dp when pressed, and both card
    // variants share it so they look alike.
    val cardElevation = CardDefaults.cardElevation(
        defaultElevation = 2.dp,
        pressedElevation = 6.dp,
        hoveredElevation = 4.dp
    )

    // The clickable Card overload takes a non-null onClick, so when onEdit is null the plain
    // overload is used and the card gives no press feedback.
    if (onEdit != null) {
        Card(
            onClick = onEdit,
            modifier = cardModifier,
            elevation = cardElevation
        ) {
            AttributeCardContent(attribute, textColor, onRoll)
        }
    } else {
        Card(
            modifier = cardModifier,
            elevation = cardElevation
        ) {
            AttributeCardContent(attribute, textColor, onRoll)
        }
    }
}

/**
 * Lays out a colored label row that fills the width the roll button leaves, with the button at the
 * trailing end.
 */
@Composable
private fun AttributeCardContent(
    attribute: Attribute,
    textColor: Color,
    onRoll: (DiceRoll) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding is applied before background, so the colored rounded box is inset from the card
        // edges rather than filling them.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = UiConstants.SMALL_PADDING)
                .background(attribute.type.color, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name takes the remaining width through weight, so a long name is cut to one line
            // with an ellipsis while the value keeps its full width.
            Text(
                text = attribute.type.name,
                modifier = Modifier.weight(1f).padding(start = UiConstants.SMALL_PADDING),
                color = textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = attribute.value.toString(),
                modifier = Modifier.padding(end = UiConstants.SMALL_PADDING),
                color = textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Keyed on attribute and onRoll, the same lambda survives recomposition until either
        // changes, and each press still calls test() again, so every click yields a fresh roll.
        val rollValue: () -> Unit = remember(attribute, onRoll) { { onRoll(attribute.test()) } }
        IconButton(
            onClick = rollValue,
            modifier = Modifier
                .padding(end = UiConstants.SMALL_PADDING)
                .testTag(TestTags.rollButton(attribute.type.name)),
        ) {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null
            )
        }
    }
}
