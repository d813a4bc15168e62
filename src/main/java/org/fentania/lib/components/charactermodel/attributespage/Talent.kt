/*
 * Renders one talent as a card row. The row shows the talent's name, the value of its linked
 * attribute and the talent's own value, on a strip colored by that attribute, with a roll button
 * beside it. Talent picks a clickable Card when onEdit is given and a plain Card otherwise. Both
 * branches pass the same arguments to TalentCardContent, so the layout is identical either way.
 * Pressing the roll button calls talent.test with an empty list and the given attributes, then
 * hands the resulting DiceRoll to onRoll.
 */
package org.fentania.lib.components.charactermodel.attributespage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import org.fentania.model.attributes.Attributes
import org.fentania.model.talents.TalentDefinition
import org.fentania.theme.contrastTextColor

/**
 * When no onRoll is supplied, the default prints the talent and the roll's result to standard
 * output.
 */
@Composable
fun Talent(
    talent: TalentDefinition,
    attributes: Attributes,
    onRoll: (DiceRoll) -> Unit = { result -> println("Result for ${talent}: ${result.result}") },
    onEdit: (() -> Unit)? = null
) {
    // Computed from the attribute's color, which is also the background of the inner row, so text
    // and background stay paired.
    val textColor = contrastTextColor(talent.attribute.color)
    // The tag is keyed by talent name and shared by both Card branches, so tests find the card
    // whether or not it is editable; two talents with the same name would get the same tag.
    val modifier = Modifier.testTag(TestTags.talentCard(talent.name))
    val elevation = CardDefaults.cardElevation(
        defaultElevation = 2.dp,
        pressedElevation = 6.dp,
        hoveredElevation = 4.dp
    )

    // Only make the card clickable when an edit action is provided
    if (onEdit != null) {
        Card(onClick = onEdit, modifier = modifier, elevation = elevation) {
            TalentCardContent(talent, attributes, textColor, onRoll)
        }
    } else {
        Card(modifier = modifier, elevation = elevation) {
            TalentCardContent(talent, attributes, textColor, onRoll)
        }
    }
}

@Composable
private fun TalentCardContent(
    talent: TalentDefinition,
    attributes: Attributes,
    textColor: Color,
    onRoll: (DiceRoll) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
      // The weight of 1f lets this row fill the space left after the IconButton, which keeps its
      // own width. Because padding comes before background, the colored strip is inset by
      // SMALL_PADDING on each side. The clip keeps children inside the 4dp corners.
      Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.weight(1f)
            .padding(vertical = 0.dp, horizontal = UiConstants.SMALL_PADDING)
            .background(color = talent.attribute.color, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
    ) {
        // The name takes the remaining width and is cut to one ellipsized line, so a long name
        // cannot push the two numbers out of view.
        Text(
            text = talent.name,
            textAlign = TextAlign.Start,
            modifier = Modifier.weight(1f).padding(start = UiConstants.SMALL_PADDING),
                color = textColor,
                  overflow = TextOverflow.Ellipsis,
                  softWrap = false,
                  maxLines = 1
        )
        // The minimum width of 24dp keeps this column aligned across cards while numbers fit in
        // it: "7" and "12" both take 24dp.
        Text(
            text = attributes.getAttributeByType(talent.attribute).value.toString(),
            textAlign = TextAlign.End,
            modifier = Modifier.widthIn(min = 24.dp).padding(horizontal = UiConstants.SMALL_PADDING),
                color = textColor,
                  overflow = TextOverflow.Ellipsis,
                  softWrap = false,
                  maxLines = 1
        )
        Text(
            text = talent.value.toString(),
            textAlign = TextAlign.End,
            modifier = Modifier.widthIn(min = 24.dp).padding(end = UiConstants.SMALL_PADDING),
                color = textColor,
                  overflow = TextOverflow.Ellipsis,
                  softWrap = false,
                  maxLines = 1
        )
      }
        // A new test runs on every click; the result is not kept here, only passed to onRoll.
        IconButton(onClick = {
            val result = talent.test(emptyList(), attributes)
            onRoll(result)
        }, modifier = Modifier.padding(end = UiConstants.SMALL_PADDING).testTag(TestTags.rollButton(talent.name))) {
            Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Dice rolling icon")
        }
    }
}
