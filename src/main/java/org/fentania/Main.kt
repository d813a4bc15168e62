package org.fentania

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

/** Opens the character sheet in one desktop window; closing it exits the program. */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Shadowrun Character Sheet") {
        App()
    }
}
