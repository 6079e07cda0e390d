/*
 * Two ready-made icon composables for a password field's eye toggle, each loading a drawable with
 * a screen-reader label.
 */
package app.icons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alsavel.eehc.R

/** The eye toggle of VisibilityTextField: shown text / hidden text. */
object VisibilityIcons {
    /**
     * The label names the action a tap performs, so the shown-text icon says "hide password".
     */
    val visible: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_preview), contentDescription = "hide password") }
    val hidden: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_password), contentDescription = "show password") }
}
