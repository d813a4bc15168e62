/*
 * Builds the app's root UI. It wraps everything in AppTheme and creates one CharacterViewModel and
 * one navigation controller, then picks a navigation layout from the window size class. The
 * compact layout uses a modal drawer opened by a menu button, the medium layout a navigation rail,
 * and the expanded layout a permanent drawer. All three wrap the same MainScaffold and send item
 * clicks through navigateTo. MainScaffold owns the top bar (title from the current route, a dice
 * history button, a theme toggle), a remembered dice-roll history with a version counter that
 * refreshes its dialog, and the NavHost with the character sheet and settings destinations.
 */
package org.fentania

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import org.fentania.lib.components.TestTags
import org.fentania.lib.components.UiConstants
import org.fentania.lib.components.charactermodel.DiceRollHistoryDialog
import org.fentania.lib.functions.DiceRollHistory
import org.fentania.navigation.AppRoutes
import org.fentania.theme.AppTheme
import org.fentania.theme.LocalThemeIsDark
import org.fentania.theme.LocalThemePreference
import org.fentania.theme.LocalWindowSizeClass
import org.fentania.theme.ThemePreference
import org.fentania.theme.WindowSizeClass
import org.fentania.viewmodel.CharacterViewModel

/**
 * Main app entry point that sets up the theme and navigation.
 * @param onThemeChanged Callback invoked when theme preference changes (isDark parameter).
 */
@Composable
fun App(onThemeChanged: @Composable (isDark: Boolean) -> Unit = {}) {
    AppTheme(
        onThemeChanged = onThemeChanged
    ) {
        // remember keeps a single view model across recompositions of this theme content. Without
        // it, each recomposition would build a fresh CharacterViewModel and drop the character
        // state that every layout reads.
        val characterViewModel = remember { CharacterViewModel() }

        // The controller is created above the size-class switch in AppContent. Because of that,
        // the back stack and current route survive when the window moves between Compact, Medium
        // and Expanded.
        val navController = rememberNavController()

        AppContent(
            navController = navController,
            characterViewModel = characterViewModel
        )
    }
}

/**
 * Main content container that routes to the appropriate navigation layout
 * based on the current window size class.
 */
@Composable
private fun AppContent(
    navController: NavHostController,
    characterViewModel: CharacterViewModel
) {
    val windowSizeClass = LocalWindowSizeClass.current

    // Each branch builds a different subtree, so state remembered inside a layout (drawer state,
    // dice history, dialog visibility) starts over when the size class changes. The controller and
    // view model passed in do not start over.
    when (windowSizeClass) {
        WindowSizeClass.Compact -> CompactNavigation(navController, characterViewModel)
        WindowSizeClass.Medium -> MediumNavigation(navController, characterViewModel)
        WindowSizeClass.Expanded -> ExpandedNavigation(navController, characterViewModel)
    }
}

/**
 * Reading the back stack through a State makes every caller recompose after navigation, so
 * selection highlights and the title follow the route. Returns null while there is no back stack
 * entry or destination route.
 */
@Composable
private fun currentRoute(navController: NavHostController): String? {
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    return navBackStackEntry?.destination?.route
}

/**
 * Navigates to a route with proper back-stack handling.
 */
private fun navigateTo(navController: NavHostController, route: String) {
    // Every navigation item goes through here, so the back stack never grows past the character
    // sheet plus one screen.
    navController.navigate(route) {
        // Pops everything above the character sheet and saves the popped screens' state. For
        // example, going from Settings to Sheet removes Settings from the stack and keeps its
        // state for later.
        popUpTo(AppRoutes.CHARACTER_SHEET) { saveState = true }
        // Tapping the item for the screen already shown does not push a second copy of it.
        launchSingleTop = true
        // Brings back the state saved by popUpTo, so returning to Settings shows it as it was
        // left.
        restoreState = true
    }
}

// Compact navigation: drawer overlay
@Composable
private fun CompactNavigation(
    navController: NavHostController,
    characterViewModel: CharacterViewModel
) {
    // The drawer starts hidden; only the menu button or a drawer item changes it.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // open() and close() are suspend functions, so click handlers need this scope to launch them.
    val scope = rememberCoroutineScope()
    val currentRoute = currentRoute(navController)

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                // A tap navigates first, then closes the overlay so the chosen screen becomes
                // visible.
                DrawerContent(
                    currentRoute = currentRoute,
                    onNavigate = { route ->
                        navigateTo(navController, route)
                        scope.launch { drawerState.close() }
                    }
                )
            }
        }
    ) {
        MainScaffold(
            navController = navController,
            characterViewModel = characterViewModel,
            showMenuButton = true,
            onMenuClick = {
                scope.launch {
                    drawerState.apply {
                        // Toggles the drawer: it opens when closed and closes otherwise, including
                        // mid-animation states.
                        if (isClosed) open() else close()
                    }
                }
            }
        )
    }
}

// Medium navigation: navigation rail on the left
@Composable
private fun MediumNavigation(
    navController: NavHostController,
    characterViewModel: CharacterViewModel
) {
    val currentRoute = currentRoute(navController)

    Row(modifier = Modifier.fillMaxSize()) {
        // The rail is always visible at this width, so the scaffold below gets no menu button.
        NavigationRail(modifier = Modifier.testTag(TestTags.NAV_RAIL)) {
            Spacer(modifier = Modifier.height(8.dp))
            // Selection compares the live route with the constant, so exactly one item is
            // highlighted once a route exists, and none while it is null.
            NavigationRailItem(
                selected = currentRoute == AppRoutes.CHARACTER_SHEET,
                onClick = { navigateTo(navController, AppRoutes.CHARACTER_SHEET) },
                icon = { Icon(Icons.Default.Person, contentDescription = "Character Sheet") },
                label = { Text("Sheet") },
                modifier = Modifier.testTag(TestTags.NAV_CHARACTER_SHEET)
            )
            NavigationRailItem(
                selected = currentRoute == AppRoutes.SETTINGS,
                onClick = { navigateTo(navController, AppRoutes.SETTINGS) },
                icon = { Icon(Icons.Default.Settings, contentDescription = "Settings") },
                label = { Text("Settings") },
                modifier = Modifier.testTag(TestTags.NAV_SETTINGS)
            )
        }

        // weight(1f) gives the scaffold all the width the rail leaves in the row.
        MainScaffold(
            navController = navController,
            characterViewModel = characterViewModel,
            showMenuButton = false,
            onMenuClick = {},
            modifier = Modifier.weight(1f)
        )
    }
}

// Expanded navigation: permanent drawer always visible
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExpandedNavigation(
    navController: NavHostController,
    characterViewModel: CharacterViewModel
) {
    val currentRoute = currentRoute(navController)

    // The drawer is always shown, so its navigation callback has nothing to close, unlike the
    // compact layout.
    PermanentNavigationDrawer(
        drawerContent = {
            PermanentDrawerSheet(modifier = Modifier.testTag(TestTags.NAV_PERMANENT_DRAWER)) {
                DrawerContent(
                    currentRoute = currentRoute,
                    onNavigate = { route -> navigateTo(navController, route) }
                )
            }
        }
    ) {
        MainScaffold(
            navController = navController,
            characterViewModel = characterViewModel,
            showMenuButton = false,
            onMenuClick = {}
        )
    }
}

/**
 * Shared drawer content used by the compact and expanded layouts.
 */
@Composable
private fun DrawerContent(currentRoute: String?, onNavigate: (String) -> Unit) {
    // Emits its items straight into the caller's drawer sheet, which stacks them vertically.
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        "Menu",
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleLarge
    )
    HorizontalDivider()
    Spacer(modifier = Modifier.height(8.dp))

    // Uses the same test tags as the rail items, so a test finds the Character Sheet entry by one
    // tag in any layout.
    NavigationDrawerItem(
        icon = { Icon(Icons.Default.Person, contentDescription = null) },
        label = { Text("Character Sheet") },
        selected = currentRoute == AppRoutes.CHARACTER_SHEET,
        onClick = { onNavigate(AppRoutes.CHARACTER_SHEET) },
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .testTag(TestTags.NAV_CHARACTER_SHEET)
    )
    NavigationDrawerItem(
        icon = { Icon(Icons.Default.Settings, contentDescription = null) },
        label = { Text("Settings") },
        selected = currentRoute == AppRoutes.SETTINGS,
        onClick = { onNavigate(AppRoutes.SETTINGS) },
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .testTag(TestTags.NAV_SETTINGS)
    )
}

/**
 * Main scaffold containing the navigation host and top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainScaffold(
    navController: NavHostController,
    characterViewModel: CharacterViewModel,
    showMenuButton: Boolean,
    onMenuClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both values are state holders read through .value. The theme button writes themePreference
    // and reads isDark to choose the opposite mode.
    val isDark = LocalThemeIsDark.current
    val themePreference = LocalThemePreference.current
    val currentRoute = currentRoute(navController)
    // The State object itself is kept so destination content can get it, while the delegated
    // character below feeds the top bar title.
    val characterState = characterViewModel.character.collectAsState()
    val character by characterState
    // Remembered here, so the history lasts as long as this scaffold stays in the composition.
    // Dialog refreshes are driven by historyVersion, not by this object.
    val diceRollHistory = remember { DiceRollHistory() }
    val showHistoryDialog = remember { mutableStateOf(false) }
    // Increment this to trigger recomposition when the history dialog needs to refresh
    val historyVersion = remember { mutableStateOf(0) }

    if (showHistoryDialog.value) {
        // Read historyVersion to ensure the dialog content refreshes immediately after a roll.
        // Without this, the entries list is captured at first composition and stays stale.
        val entries = historyVersion.value.let { diceRollHistory.entries }
        // onClear empties the history and then bumps the version. The open dialog then rereads the
        // entries and shows an empty list at once.
        DiceRollHistoryDialog(
            entries = entries,
            onClear = {
                diceRollHistory.clear()
                historyVersion.value++
            },
            onDismiss = { showHistoryDialog.value = false }
        )
    }

    // On the sheet route the title is the character's name. Before any route is known (null), it
    // falls back to the fixed app title.
    val topBarTitle = when (currentRoute) {
        AppRoutes.CHARACTER_SHEET -> character.characterData.name
        AppRoutes.SETTINGS -> "Settings"
        else -> "Shadowrun Character Sheet"
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                modifier = Modifier.testTag(TestTags.TOP_APP_BAR),
                title = { Text(topBarTitle) },
                navigationIcon = {
                    if (showMenuButton) {
                        IconButton(onClick = onMenuClick) {
                            Icon(Icons.Default.Menu, contentDescription = "Menu")
                        }
                    }
                },
                actions = {
                    IconButton(
                        onClick = { showHistoryDialog.value = true }
                    ) {
                        Icon(
                            imageVector = Icons.Default.History,
                            contentDescription = "Dice roll history",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    // Theme toggle button
                    IconButton(
                        onClick = {
                            themePreference.value = if (isDark.value) ThemePreference.Light else ThemePreference.Dark
                        }
                    ) {
                        // The icon shows the mode a tap switches to: a sun while dark, a moon
                        // while light. A tap always stores an explicit Light or Dark.
                        Icon(
                            imageVector = if (isDark.value) Icons.Default.LightMode else Icons.Default.DarkMode,
                            contentDescription = "Toggle theme",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        val layoutSize = LocalWindowSizeClass.current
        // Spacing scales with the window size class. The same value pads the NavHost and is passed
        // to the sheet content.
        val contentPadding = UiConstants.Spacing.large(layoutSize)

        // padding(paddingValues) clears the top bar. consumeWindowInsets then marks those insets
        // as used, so safeDrawing only adds what is still uncovered and the status bar is not
        // padded twice.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
                .windowInsetsPadding(WindowInsets.safeDrawing),
            contentAlignment = Alignment.TopCenter
        ) {
            // widthIn comes before fillMaxWidth, so the host fills the width only up to
            // MAX_CONTENT_WIDTH. On wide screens the TopCenter alignment centres the capped
            // column.
            NavHost(
                navController = navController,
                startDestination = AppRoutes.CHARACTER_SHEET,
                modifier = Modifier
                    .widthIn(max = UiConstants.MAX_CONTENT_WIDTH)
                    .fillMaxWidth()
                    .padding(contentPadding)
            ) {
                // MainScaffoldCharacterSheetContent returns a composable function, which is called
                // right away with this destination's scope and back stack entry. The sheet gets
                // the dice history and version counter so its rolls show up in the history dialog.
                composable(AppRoutes.CHARACTER_SHEET) { entry ->
                    MainScaffoldCharacterSheetContent(
                        contentPadding = contentPadding,
                        characterViewModel = characterViewModel,
                        diceRollHistory = diceRollHistory,
                        character = characterState,
                        historyVersion = historyVersion
                    )(this, entry)
                }
                // Built the same way as the sheet destination, but it gets only the view model and
                // character state, with no dice history.
                composable(AppRoutes.SETTINGS) { entry ->
                    MainScaffoldSettingsContent(
                        characterViewModel = characterViewModel,
                        character = characterState
                    )(this, entry)
                }
            }
        }
    }
}
