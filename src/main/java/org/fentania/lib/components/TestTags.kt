/*
 * Holds fixed string tags for navigation, character sheet panels, the settings page and each
 * dialog, plus functions that build tags for repeated items from a name, type, track or index. A
 * test finds an element only if the UI and the test pass the same input to the same function,
 * since each generator formats its input in its own way.
 */
package org.fentania.lib.components

/**
 * A centralization of test tags used throughout the application.
 * These tags are used to identify UI elements for automated testing (e.g., Compose UI testing).
 */
object TestTags {
    // Navigation
    const val NAV_RAIL = "nav_rail"
    const val NAV_PERMANENT_DRAWER = "nav_permanent_drawer"
    const val NAV_SETTINGS = "nav_settings"
    const val NAV_CHARACTER_SHEET = "nav_character_sheet"
    const val MENU_BUTTON = "menu_button"
    const val TOP_APP_BAR = "top_app_bar"
    const val THEME_TOGGLE = "theme_toggle"

    // Character Sheet Panels
    const val PANEL_CHARACTER_HEADER = "panel_character_header"
    const val PANEL_DERIVED_ATTRIBUTES = "panel_derived_attributes"
    const val PANEL_DAMAGE_MONITOR = "panel_damage_monitor"
    const val PANEL_REPUTATION = "panel_reputation"
    const val PANEL_RESOURCES = "panel_resources"

    // Settings Page
    const val SETTINGS_PAGE = "settings_page"
    const val SETTINGS_THEME_LIGHT = "settings_theme_light"
    const val SETTINGS_THEME_DARK = "settings_theme_dark"
    const val SETTINGS_THEME_SYSTEM = "settings_theme_system"
    const val SETTINGS_NEW_CHARACTER_BUTTON = "settings_new_character_button"
    const val SETTINGS_IMPORT_BUTTON = "settings_import_button"
    const val SETTINGS_EXPORT_BUTTON = "settings_export_button"

    // Dialogs
    const val NEW_CHARACTER_CONFIRM_DIALOG = "new_character_confirm_dialog"
    const val NEW_CHARACTER_CONFIRM = "new_character_confirm"
    const val NEW_CHARACTER_DISMISS = "new_character_dismiss"
    const val IMPORT_DIALOG = "import_dialog"
    const val IMPORT_JSON_INPUT = "import_json_input"
    const val IMPORT_ERROR = "import_error"
    const val IMPORT_CONFIRM = "import_confirm"
    const val IMPORT_DISMISS = "import_dismiss"

    /**
     * The export group has a dismiss tag but no confirm tag, unlike the new character and import
     * groups above.
     */
    const val EXPORT_DIALOG = "export_dialog"
    const val EXPORT_JSON_TEXT = "export_json_text"
    const val EXPORT_DISMISS = "export_dismiss"

    const val DICE_ROLL_DIALOG = "dice_roll_dialog"
    const val DICE_ROLL_DICE_COUNT = "dice_roll_dice_count"
    const val DICE_ROLL_SUCCESS_COUNT = "dice_roll_success_count"
    const val DICE_ROLL_DISMISS_BUTTON = "dice_roll_dismiss_button"
    const val DICE_HISTORY_BUTTON = "dice_history_button"
    const val DICE_HISTORY_DIALOG = "dice_history_dialog"
    const val DICE_HISTORY_EMPTY = "dice_history_empty"
    const val DICE_HISTORY_CLEAR = "dice_history_clear"
    const val DICE_HISTORY_DISMISS = "dice_history_dismiss"

    const val ATTRIBUTE_EDIT_DIALOG = "attribute_edit_dialog"
    const val ATTRIBUTE_EDIT_INPUT = "attribute_edit_input"
    const val ATTRIBUTE_EDIT_ERROR = "attribute_edit_error"
    const val ATTRIBUTE_EDIT_CONFIRM = "attribute_edit_confirm"
    const val ATTRIBUTE_EDIT_DISMISS = "attribute_edit_dismiss"

    const val CHARACTER_DATA_EDIT_DIALOG = "character_data_edit_dialog"
    const val CHARACTER_DATA_EDIT_NAME = "character_data_edit_name"
    const val CHARACTER_DATA_EDIT_METATYPE = "character_data_edit_metatype"
    const val CHARACTER_DATA_EDIT_AGE = "character_data_edit_age"
    const val CHARACTER_DATA_EDIT_GENDER = "character_data_edit_gender"
    const val CHARACTER_DATA_EDIT_CONCEPT = "character_data_edit_concept"
    const val CHARACTER_DATA_EDIT_DISMISS = "character_data_edit_dismiss"
    const val CHARACTER_DATA_EDIT_ESSENCE = "character_data_edit_essence"
    const val CHARACTER_DATA_EDIT_TOTAL_KARMA = "character_data_edit_total_karma"
    const val CHARACTER_DATA_EDIT_CURRENT_KARMA = "character_data_edit_current_karma"
    const val CHARACTER_DATA_EDIT_NUYEN = "character_data_edit_nuyen"
    const val CHARACTER_DATA_EDIT_CONFIRM = "character_data_edit_confirm"

    const val DAMAGE_WOUND_MODIFIER = "damage_wound_modifier"

    const val TALENT_EDIT_DIALOG = "talent_edit_dialog"
    const val TALENT_EDIT_INPUT = "talent_edit_input"
    const val TALENT_EDIT_ERROR = "talent_edit_error"
    const val TALENT_EDIT_CONFIRM = "talent_edit_confirm"
    const val TALENT_EDIT_DISMISS = "talent_edit_dismiss"

    // Dynamic Tag Generators
    fun talentCard(name: String) = "talent_card_${name.lowercase().replace(" ", "_")}"
    /**
     * Only lowercases, so spaces are kept: "Body" gives "attribute_card_body", but "Reaction Time"
     * gives "attribute_card_reaction time".
     */
    fun attributeCard(type: String) = "attribute_card_${type.lowercase()}"
    /**
     * Uses the same lowercasing and space replacement as talentCard, so one name yields both a
     * card tag and a matching roll button tag.
     */
    fun rollButton(name: String) = "roll_button_${name.lowercase().replace(" ", "_")}"
    /**
     * The track is lowercased and the position appended unchanged, so ("Physical", 3) gives
     * "damage_box_physical_3"; the position is not range-checked.
     */
    fun damageBox(track: String, position: Int) = "damage_box_${track.lowercase()}_$position"
    /**
     * The index is appended without any offset, so whether the first entry is 0 or 1 depends on
     * the caller.
     */
    fun diceHistoryEntry(index: Int) = "dice_history_entry_$index"
    /**
     * Like diceHistoryEntry, the index goes into the tag as passed.
     */
    fun dieChip(index: Int) = "die_chip_$index"
}
