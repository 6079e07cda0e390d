/*
 * Reading LocalFormActivity.current with no FragmentActivity provided above it throws
 * IllegalStateException.
 */
package app.form2

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.FragmentActivity

val LocalFormActivity =
    staticCompositionLocalOf<FragmentActivity> {
        throw IllegalStateException("You have to pass FragmentActivity to Form")
    }
