/*
 * Renders a card that shows a character's damage state: a title, a wound modifier line that
 * appears only when the modifier is negative, and three tracks (Stun, Physical, Overflow) whose
 * counts come from the given DamageMonitor. The panel holds no state of its own. A box click in
 * DamageTrack reports a 1-based position, the panel turns it into toggleDamageBox(track, position)
 * on the monitor it was given, and it hands the result to onDamageChanged. The caller must pass
 * that returned monitor back in before the change shows. The window size class picks both spacing
 * and whether the tracks stack or sit side by side.
 */
package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.UiConstants
import org.fentania.model.charactermodel.DamageMonitor
import org.fentania.model.charactermodel.DamageTrackType
import org.fentania.theme.LocalWindowSizeClass
import org.fentania.theme.WindowSizeClass

/**
 * Displays the Shadowrun damage monitor with Stun, Physical, and Overflow tracks.
 *
 * Adapts layout based on window size: vertical rows for compact, horizontal row for medium/expanded.
 * Each track renders individual damage boxes.
 * Every 3rd box (except the last) shows a wound modifier indicator (-1, -2, -3, etc.).
 * When [onDamageChanged] is provided, boxes are clickable to toggle damage.
 *
 * @param damageMonitor The damage monitor to display
 * @param onDamageChanged Called with updated damage monitor when a box is clicked
 */
@Composable
fun DamageMonitorPanel(
    damageMonitor: DamageMonitor,
    onDamageChanged: ((DamageMonitor) -> Unit)? = null
) {
    // Read once here and reused for every spacing value and for the layout branch below, so all
    // sizes in one panel follow the same class.
    val windowSizeClass = LocalWindowSizeClass.current

    // The card's test tag lets UI tests locate the whole panel regardless of which layout branch
    // is taken.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(TestTags.PANEL_DAMAGE_MONITOR)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(UiConstants.Spacing.medium(windowSizeClass))
        ) {
            Text(
                text = "Damage Monitor",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = UiConstants.Spacing.small(windowSizeClass))
            )

            // Current wound modifier
            val woundMod = damageMonitor.woundModifier()
            // A modifier of zero hides this line entirely, so an undamaged character shows only
            // the title and tracks.
            if (woundMod < 0) {
                // Tagged for tests; the node exists only while woundMod is negative.
                Text(
                    text = "Wound Modifier: $woundMod",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .padding(bottom = UiConstants.Spacing.small(windowSizeClass))
                        .testTag(TestTags.DAMAGE_WOUND_MODIFIER)
                )
            }

            // Damage tracks layout based on window size
            when (windowSizeClass) {
                // Stacked tracks each get the full card width, so boxes here are wider than in the
                // side-by-side layout.
                WindowSizeClass.Compact -> {
                    // Vertical rows for small screens
                    Column(
                        verticalArrangement = Arrangement.spacedBy(UiConstants.Spacing.small(windowSizeClass))
                    ) {
                        // The let on onDamageChanged makes onBoxClick null when no callback is
                        // given, which leaves every box unclickable. Otherwise each click builds a
                        // new monitor from the damageMonitor captured in this composition.
                        DamageTrack(
                            label = "Stun",
                            current = damageMonitor.stunCurrent(),
                            max = damageMonitor.stunMax(),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Stun, position)) }
                            }
                        )

                        // Same wiring as Stun, but toggles the Physical track.
                        DamageTrack(
                            label = "Physical",
                            current = damageMonitor.physicalCurrent(),
                            max = damageMonitor.physicalMax(),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Physical, position)) }
                            }
                        )

                        // Overflow is wired the same way with its own track type.
                        DamageTrack(
                            label = "Overflow",
                            current = damageMonitor.overflowCurrent(),
                            max = damageMonitor.overflowMax(),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Overflow, position)) }
                            }
                        )
                    }
                }

                // Medium and Expanded share one branch, so any future size class added to the enum
                // must be listed here or the when stops being exhaustive.
                WindowSizeClass.Medium,
                WindowSizeClass.Expanded -> {
                    // Horizontal row for larger screens
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(UiConstants.Spacing.small(windowSizeClass))
                    ) {
                        // weight(1f) is available only inside this Row scope. It splits the row
                        // width equally among the three tracks after spacing, whatever their box
                        // counts.
                        DamageTrack(
                            label = "Stun",
                            current = damageMonitor.stunCurrent(),
                            max = damageMonitor.stunMax(),
                            modifier = Modifier.weight(1f),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Stun, position)) }
                            }
                        )

                        // Equal weight means Physical gets a third of the row even if it has more
                        // boxes than Stun, making its boxes narrower.
                        DamageTrack(
                            label = "Physical",
                            current = damageMonitor.physicalCurrent(),
                            max = damageMonitor.physicalMax(),
                            modifier = Modifier.weight(1f),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Physical, position)) }
                            }
                        )

                        // Overflow also takes a third of the row.
                        DamageTrack(
                            label = "Overflow",
                            current = damageMonitor.overflowCurrent(),
                            max = damageMonitor.overflowMax(),
                            modifier = Modifier.weight(1f),
                            onBoxClick = onDamageChanged?.let { cb ->
                                { position -> cb(damageMonitor.toggleDamageBox(DamageTrackType.Overflow, position)) }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders a single damage track as a row of boxes.
 * Every 3rd box (except the last) shows a wound modifier indicator (-1, -2, -3, etc.).
 * When [onBoxClick] is provided, boxes are clickable to toggle damage.
 */
@Composable
private fun DamageTrack(
    label: String,
    current: Int,
    max: Int,
    modifier: Modifier = Modifier,
    onBoxClick: ((Int) -> Unit)? = null
) {
    // Colours are read once per track so all of its boxes share them.
    val filledColor = MaterialTheme.colorScheme.error
    val emptyColor = MaterialTheme.colorScheme.surfaceVariant
    val borderColor = MaterialTheme.colorScheme.outline

    Column(modifier = modifier) {
        // Track label and current/max
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Medium
            )
            // Shows the raw numbers it was given, so a current above max still prints as is, for
            // example 12 / 10.
            Text(
                text = "$current / $max",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // Fixed gap between the header row and the boxes, independent of window size.
        Spacer(Modifier.height(4.dp))

        // Damage boxes
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Positions run from 1, matching the values sent to onBoxClick and the test tags. A
            // max of 0 or less gives an empty range and no boxes. Example: current 4, max 10 fills
            // boxes 1–4 and leaves 5–10 empty.
            for (i in 1..max) {
                val isFilled = i <= current
                // Each box column gets an equal share of the row, so box width shrinks as max
                // grows.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // fillMaxWidth plus aspectRatio(1f) makes each box a square whose side equals
                    // its column width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .background(
                                if (isFilled) filledColor else emptyColor,
                                MaterialTheme.shapes.extraSmall
                            )
                            .border(1.dp, borderColor, MaterialTheme.shapes.extraSmall)
                            .then(
                                if (onBoxClick != null) {
                                    // i is captured per iteration, so each box reports its own
                                    // position.
                                    Modifier.clickable { onBoxClick(i) }
                                } else {
                                    // A plain Modifier adds nothing, so read-only boxes get no
                                    // click handling or ripple.
                                    Modifier
                                }
                            )
                            .testTag(TestTags.damageBox(label, i))
                    )
                    // Labels appear under multiples of three that are not the final box. With max
                    // 10, boxes 3, 6 and 9 show -1, -2, -3. With max 9, only 3 and 6 are labelled,
                    // because 9 is not below 9.
                    if (i % 3 == 0 && i < max) {
                        Text(
                            text = "-${i / 3}",
                            style = MaterialTheme.typography.labelSmall.copy(fontSize = 8.sp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // Fills the slot where a label would go, so unlabelled columns still have
                        // something beneath their box.
                        Spacer(Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}
