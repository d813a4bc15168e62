package org.fentania.lib.components.charactermodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import org.fentania.lib.components.UiConstants
import org.fentania.lib.components.charactermodel.attributespage.Attribute
import org.fentania.lib.components.charactermodel.attributespage.AttributeEditDialog
import org.fentania.lib.components.charactermodel.attributespage.Talent
import org.fentania.lib.components.charactermodel.attributespage.TalentEditDialog
import org.fentania.lib.functions.DiceRoll
import org.fentania.model.attributes.AttributeType
import org.fentania.model.charactermodel.ShadowrunCharacter
import org.fentania.model.talents.TalentDefinition
import org.fentania.theme.LocalWindowSizeClass
import org.fentania.theme.WindowSizeClass

/**
 * A full character sheet page with tabs for different sections and responsive layout support.
 *
 * Features a tabbed interface for navigating between sections:
 * - Overview: Character info, resources, derived stats, reputation
 * - Attributes: Core attribute values with roll support
 * - Talents: Talent ratings with roll support
 * - Combat: Damage monitor
 *
 * Expanded windows show the overview panels side-by-side; other sizes use a single column.
 *
 * @param character The character to display
 * @param contentPadding Content padding (currently not applied)
 * @param onUpdateCharacter Callback for updating the character state, if wanted
 * @param onRecordRoll Optional callback to record a dice roll with a label
 *
 * @see CharacterTab
 * @see ResourcePanel
 * @see DerivedAttributesPanel
 * @see ReputationPanel
 * @see DamageMonitorPanel
 */
@Composable
fun CharacterSheetPage(
    character: ShadowrunCharacter,
    contentPadding: Dp,
    onUpdateCharacter: (((ShadowrunCharacter) -> ShadowrunCharacter) -> Unit) = { },
    onRecordRoll: ((DiceRoll, String) -> Unit)? = null, // Callback to record rolls
) {
    // Get current window size class for responsive layout
    val windowSizeClass = LocalWindowSizeClass.current

    // Track selected tab
    var selectedTab by remember { mutableStateOf(CharacterTab.Overview) }

    // Get responsive spacing from UiConstants
    val spacing = UiConstants.Spacing.medium(windowSizeClass)

    // Pending roll result shown in a single dialog
    var pendingRoll by remember { mutableStateOf<DiceRoll?>(null) }
    // Set together with pendingRoll and shown as the dialog's attributeValue. It is cleared only
    // by being overwritten on the next roll.
    var pendingRollLabel by remember { mutableStateOf("") }

    // Shared handler: open the result dialog, then pass the roll on for recording
    val onDiceRoll: (DiceRoll, String) -> Unit = { roll, label ->
        pendingRoll = roll
        pendingRollLabel = label
        onRecordRoll?.invoke(roll, label)
    }

    // Edit dialog state
    var editingAttributeType by remember { mutableStateOf<AttributeType?>(null) }
    // Keeps the whole definition as it was at tap time. The rating change is written back by its
    // name, so talent names must be unique within the talents.
    var editingTalent by remember { mutableStateOf<TalentDefinition?>(null) }
    // A flag rather than a nullable value, because the dialog always edits the current character's
    // data.
    var editingCharacterData by remember { mutableStateOf(false) }

    // Render the dialog once, outside the scroll containers
    pendingRoll?.let { roll ->
        DiceRollResultDialog(
            diceRoll = roll,
            rollLabel = pendingRollLabel,
            onDismiss = { pendingRoll = null }
        )
    }

    // Attribute edit dialog
    editingAttributeType?.let { attrType ->
        val currentAttr = character.attributes.getAttributeByType(attrType)
        // The attribute is looked up by type from the current character on each recomposition.
        // Only the type is kept in state, so the dialog always shows the latest value.
        AttributeEditDialog(
            attribute = currentAttr,
            onConfirm = { newValue ->
                onUpdateCharacter { oldCharacter ->
                    val newAttributes = oldCharacter.attributes.withAttribute(attrType, newValue)
                    // Builds from the character handed to the callback, not the captured one, so
                    // the edit lands on whatever state the caller holds when it applies the
                    // update.
                    oldCharacter.copy(attributes = newAttributes)
                }
                editingAttributeType = null
            },
            onDismiss = { editingAttributeType = null }
        )
    }

    // Talent edit dialog
    editingTalent?.let { talentDef ->
        TalentEditDialog(
            talent = talentDef,
            onConfirm = { newRating ->
                onUpdateCharacter { oldCharacter ->
                    val newTalents = oldCharacter.talents.withTalentRating(talentDef.name, newRating)
                    // copy replaces only the talents and leaves attributes, data and damage
                    // monitor as they are in the old character.
                    oldCharacter.copy(talents = newTalents)
                }
                editingTalent = null
            },
            onDismiss = { editingTalent = null }
        )
    }

    // Character data edit dialog
    if (editingCharacterData) {
        // Receives the live characterData on every recomposition, so changes made elsewhere while
        // the dialog is open are passed in as its data.
        CharacterDataEditDialog(
            characterData = character.characterData,
            onConfirm = { newData ->
                onUpdateCharacter { oldCharacter ->
                    oldCharacter.copy(characterData = newData)
                }
                editingCharacterData = false
            },
            onDismiss = { editingCharacterData = false }
        )
    }

    // The dialogs above are composed before this column, so opening one does not change the tab
    // layout.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tab row for navigation
        TabRow(selectedTabIndex = selectedTab.ordinal) {
            // Tabs are drawn in declaration order, so each tab's position equals its ordinal,
            // which TabRow uses as selectedTabIndex. Reordering the enum moves both together.
            CharacterTab.entries.forEach { tab ->
                Tab(
                    selected = selectedTab == tab,
                    onClick = { selectedTab = tab },
                    text = { CharacterTabLabel(tab) }
                )
            }
        }

        // Dialog trigger lambdas
        val onEditAttribute: (AttributeType) -> Unit = { type -> editingAttributeType = type }
        // Passed down to the grids, so a tap in any layout opens the same single dialog declared
        // above.
        val onEditTalent: (TalentDefinition) -> Unit = { talent -> editingTalent = talent }
        // Opened from the header in both overview layouts.
        val onEditCharacterData: () -> Unit = { editingCharacterData = true }

        // Tab content with responsive layout
        when (windowSizeClass) {
            // Only the Overview tab differs between layouts. The other three tabs render the same
            // content in every size class.
            WindowSizeClass.Expanded ->
                // Expanded layout: multi-panel views
                when (selectedTab) {
                    // The only layout-specific branch, with resources and derived stats placed
                    // side by side.
                    CharacterTab.Overview ->
                        ExpandedOverviewContent(
                            character = character,
                            spacing = spacing,
                            onEditCharacterData = onEditCharacterData
                        )

                    CharacterTab.Attributes ->
                        AttributesContent(
                            character = character,
                            spacing = spacing,
                            onDiceRoll = onDiceRoll,
                            onEditAttribute = onEditAttribute
                        )

                    CharacterTab.Talents ->
                        TalentsContent(
                            character = character,
                            spacing = spacing,
                            onDiceRoll = onDiceRoll,
                            onEditTalent = onEditTalent
                        )

                    CharacterTab.Combat ->
                        CombatContent(
                            character = character,
                            spacing = spacing,
                            onUpdateCharacter = onUpdateCharacter
                        )
                }

            else ->
                // Compact and Medium layouts: single-column views
                when (selectedTab) {
                    // Compact and Medium share the single-column overview. The reputation panel
                    // stays last in both layouts.
                    CharacterTab.Overview ->
                        OverviewContent(
                            character = character,
                            spacing = spacing,
                            onEditCharacterData = onEditCharacterData
                        )

                    CharacterTab.Attributes ->
                        AttributesContent(
                            character = character,
                            spacing = spacing,
                            onDiceRoll = onDiceRoll,
                            onEditAttribute = onEditAttribute
                        )

                    CharacterTab.Talents ->
                        TalentsContent(
                            character = character,
                            spacing = spacing,
                            onDiceRoll = onDiceRoll,
                            onEditTalent = onEditTalent
                        )

                    CharacterTab.Combat ->
                        CombatContent(
                            character = character,
                            spacing = spacing,
                            onUpdateCharacter = onUpdateCharacter
                        )
                }
        }
    }
}

/**
 * Overview content for compact and medium layouts.
 * Shows character header, resource panel, derived attributes panel and reputation panel in a single column.
 * The header is tappable to edit character metadata.
 */
@Composable
private fun OverviewContent(
    character: ShadowrunCharacter,
    spacing: Dp,
    onEditCharacterData: () -> Unit,
) {
    // Each tab's content has its own remembered scroll state. Switching tabs or crossing the
    // Expanded boundary removes this composable, so the scroll position starts at the top again.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Character header (tappable to edit)
        CharacterHeader(
            character.characterData,
            onEditCharacterData
        )

        // Resource panel
        ResourcePanel(
            characterData = character.characterData,
            edge = character.attributes.edge
        )

        // Derived attributes panel
        DerivedAttributesPanel(
            attributes = character.attributes
        )

        // Reputation panel
        ReputationPanel(
            characterData = character.characterData
        )
    }
}

/**
 * Overview content for expanded layout.
 * Shows character header, then resource and derived attributes panels side-by-side.
 * The header is tappable to edit character metadata.
 */
@Composable
private fun ExpandedOverviewContent(
    character: ShadowrunCharacter,
    spacing: Dp,
    onEditCharacterData: () -> Unit,
) {
    // A separate composable from OverviewContent, so its scroll state is not shared. Resizing into
    // or out of Expanded resets the overview scroll.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Character header (tappable to edit)
        CharacterHeader(
            character.characterData,
            onEditCharacterData
        )

        // Panels side-by-side
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top
        ) {
            // Resource panel (left half)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both halves have weight 1f, so each gets half of the row width left after the
                // spacing.
                ResourcePanel(
                    characterData = character.characterData,
                    edge = character.attributes.edge
                )
            }

            // Derived attributes panel (right half)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Its top alignment lets this panel keep its own height instead of stretching to
                // match the resource panel.
                DerivedAttributesPanel(
                    attributes = character.attributes
                )
            }
        }

        // Reputation panel
        ReputationPanel(
            characterData = character.characterData
        )
    }
}

/**
 * Attributes tab content with responsive grid layout.
 *
 * Displays attributes with dice roll support when clicked.
 */
@Composable
private fun AttributesContent(
    character: ShadowrunCharacter,
    spacing: Dp,
    onDiceRoll: (DiceRoll, String) -> Unit,
    onEditAttribute: (AttributeType) -> Unit,
) {
    // Each grid reads the size class itself to pick its column count. The caller only passes
    // spacing.
    val windowSizeClass = LocalWindowSizeClass.current
    // chunked(gridColumns) below throws for a value of 0 or less, so totalColumns must be at least
    // 1 for every size class.
    val gridColumns = UiConstants.Grid.totalColumns(windowSizeClass)

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // All attributes in unified grid
        val attributes =
            character.attributes.getAllAttributes()

        // Display attributes in rows based on column count
        attributes.chunked(gridColumns).forEach { rowAttributes ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                // Every cell in a row has equal weight, so a full row splits its width evenly
                // after the spacing.
                rowAttributes.forEach { attribute ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The roll label is the enum constant name of the attribute type, not a
                        // display string.
                        Attribute(
                            attribute = attribute,
                            onRoll = { roll ->
                                onDiceRoll(roll, attribute.type.name)
                            },
                            onEdit = { onEditAttribute(attribute.type) }
                        )
                    }
                }
                // Fill empty cells
                repeat(gridColumns - rowAttributes.size) {
                    // Spacers take the same weight as the cells, so a short last row keeps
                    // full-row cell widths. For example, 3 columns and 7 attributes leave a last
                    // row of 1 attribute and 2 spacers.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Talents tab content with responsive grid layout.
 *
 * Displays talents with dice roll support when clicked.
 */
@Composable
private fun TalentsContent(
    character: ShadowrunCharacter,
    spacing: Dp,
    onDiceRoll: (DiceRoll, String) -> Unit,
    onEditTalent: (TalentDefinition) -> Unit,
) {
    // Read again here so the talent grid can use its own span, separate from the attribute grid.
    val windowSizeClass = LocalWindowSizeClass.current
    val totalColumns = UiConstants.Grid.totalColumns(windowSizeClass)
    val talentSpan = UiConstants.Grid.talentSpan(windowSizeClass)
    // Integer division drops leftover columns. For example, 12 columns with a span of 5 gives 2
    // talents per row. A span larger than the column count gives 0, and chunked(0) throws
    // IllegalArgumentException, so the span must never exceed the total.
    val talentsPerRow = totalColumns / talentSpan

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Flat list of all talents
        val talentDefinitions =
            character.talents.talents

        // Display talents in rows (number depends on column count)
        talentDefinitions.chunked(talentsPerRow).forEach { rowTalents ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                // The cell count per row follows talentsPerRow, not the raw grid column count, so
                // a talent can span several grid columns.
                rowTalents.forEach { talent ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The roll label is the talent's name. The attributes are passed along so
                        // the talent can combine with them when rolling.
                        Talent(
                            talent = talent,
                            attributes = character.attributes,
                            onRoll = { roll ->
                                onDiceRoll(roll, talent.name)
                            },
                            onEdit = { onEditTalent(talent) }
                        )
                    }
                }
                // Fill empty cells
                repeat(talentsPerRow - rowTalents.size) {
                    // Pads the short last row the same way, counting in talents per row rather
                    // than raw grid columns.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Combat tab content.
 *
 * Displays the damage monitor.
 */
@Composable
private fun CombatContent(
    character: ShadowrunCharacter,
    spacing: Dp,
    onUpdateCharacter: (((ShadowrunCharacter) -> ShadowrunCharacter) -> Unit),
) {
    // Only the damage monitor is shown. The column still scrolls, so a tall monitor fits on small
    // windows.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Damage monitor
        val monitor = character.damageMonitor
        // Damage changes go straight to onUpdateCharacter with no confirmation dialog, unlike
        // attribute, talent and data edits.
        DamageMonitorPanel(
            damageMonitor = monitor,
            onDamageChanged = { newMonitor ->
                onUpdateCharacter { oldCharacter ->
                    oldCharacter.copy(damageMonitor = newMonitor)
                }
            }
        )
    }
}
