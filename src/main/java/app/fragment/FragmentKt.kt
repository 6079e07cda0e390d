/*
 * Shows a long toast from a fragment and ignores null or blank text.
 */
package app.fragment

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun Fragment.toast(msg: String?) {
    if (msg.isNullOrBlank()) return
    // The toast is launched in the fragment's lifecycle scope on the main thread.
    lifecycleScope.launch(Dispatchers.Main) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }
}
