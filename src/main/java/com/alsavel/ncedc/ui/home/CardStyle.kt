package com.alsavel.ncedc.ui.home

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Holds a card's background color and elevation.
 *
 * @property background Card background color.
 * @property elevation  Card elevation [Dp].
 */
internal class CardStyle(private val background: State<Color>, private val elevation : State<Dp>) {

    /**
     * Reads State.value, so a composable calling this recomposes when the color changes.
     */
    fun getBackground() : Color {
        return background.value
    }

    fun getElevation() : Dp {
        return elevation.value
    }
}
