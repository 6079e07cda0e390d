package form

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import core.R

/** Returns true if the current device SDK is at least the [minVersion] */
fun isSdkAtLeast(minVersion: Int = Build.VERSION_CODES.LOLLIPOP) = Build.VERSION.SDK_INT >= minVersion

/** Clears the light status bar flag, so the status bar icons are drawn light. */
fun View.clearLightStatusBar() =
    if (isSdkAtLeast()) {
        // Only the light-status-bar bit is cleared. All other visibility flags are kept.
        systemUiVisibility =
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    } else {}

/** Sets the status bar color from the color resource [color]. */
fun FragmentActivity.setStatusBarColor(color: Int) =
    if (isSdkAtLeast(Build.VERSION_CODES.M)) {
        // getColor with a theme exists only from API 23. Older devices use the single-argument
        // overload.
        window.statusBarColor = resources.getColor(color, theme)
    } else {
        window.statusBarColor = resources.getColor(color)
    }

/** Extension method to apply dark status bar and correct text color. */
fun Fragment.applyDarkStatusBar() {
    (requireActivity() as AppCompatActivity).setStatusBarColor(R.color.blue_700_dark)

    // requireActivity and requireView throw when the fragment is not attached or has no view. The
    // cast throws unless the host is an AppCompatActivity.
    requireView().clearLightStatusBar()
}

/** Sets the light status bar flag, so the status bar icons are drawn dark. */
fun View.setLightStatusBar() =
    if (isSdkAtLeast()) {
        // OR adds the flag without touching the other visibility bits.
        systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {}

/** Extension method to apply lighter status bar and correct text color. */
fun Fragment.applyLightStatusBar() {
    (requireActivity() as AppCompatActivity).setStatusBarColor(R.color.blue_900_light)

    requireView().setLightStatusBar()
}

/**
 * Hook for debug-only actions; in this build [doOnDebug] is never run.
 * **/
fun debugOnly(doOnDebug: () -> Unit) {
}
