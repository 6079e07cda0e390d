package cycles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ui.ExpandedBottomSheetFragment
import com.alsavel.ncedc.MainViewModel

/**
 * The cycles sheet as a bottom-sheet Fragment: CycleScreen for the order the shared MainViewModel
 * holds (its callers set it just before). Its openings of other screens lead nowhere here.
 */
class CycleSheetFragment : ExpandedBottomSheetFragment() {
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val cycles by mainViewModel.cycles.collectAsState(emptyList())
                CycleScreen(requireArguments().getString(SLUG).orEmpty(), "", null, mainViewModel.orderMap, cycles,
                    { _, _, _ -> }, { _, _ -> }, {}, { dismiss() }, {})
            }
        }

    companion object {
        private const val SLUG = "slug"

        /** isOrderCall: the order is the MainViewModel's (both callers pass true). */
        fun newInstance(slug: String, @Suppress("UNUSED_PARAMETER") isOrderCall: Boolean) =
            CycleSheetFragment().apply { arguments = bundleOf(SLUG to slug) }
    }
}
