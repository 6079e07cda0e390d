/*
 * Bottom sheet dialog fragment styled with the app's BottomSheet theme. Each time its dialog is
 * shown, it changes the sheet's behavior: the peek height is set from MATCH_PARENT and the state
 * to half-expanded. The theme returned by getTheme is passed into the BottomSheetDialog, which
 * ties the style to the dialog that onCreateDialog builds.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alsavel.eehc.R

open class ExpandedBottomSheetFragment : BottomSheetDialogFragment() {

    @StyleRes
    override fun getTheme() = R.style.BottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme).apply {
            // The listener runs on every show, so the sheet returns to half-expanded each time the
            // dialog reappears.
            setOnShowListener { expandSheet(this, di = it) }
        }

    private companion object {
        private fun expandSheet(dialog: BottomSheetDialog, di: DialogInterface) =
            dialog.behavior.run {
                // MATCH_PARENT is -1, the same value as BottomSheetBehavior.PEEK_HEIGHT_AUTO, so
                // the peek height becomes automatic rather than full height.
                peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
                state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
    }
}
