package app.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.alsavel.databinding.ScreenBinding
import form.applyLightStatusBar

/**
 * Base Fragment that hosts a Compose UI
 *
 * The [ScreenBinding] contains a ComposeView with id [composeView]
 *
 */
abstract class ComposeBindingFragment : Fragment() {

    private var _binding: ScreenBinding? = null

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView clears it.
     */
    private val binding get() = checkNotNull(_binding)

    private fun registerBackCallback() {
        applyLightStatusBar()

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, BackPressCallback()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the Fragment adds the returned root itself.
        _binding = ScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run from onViewCreated, not onCreate: viewLifecycleOwner exists only once the view
        // is created.
        registerBackCallback()

        binding.composeView.setContent(ComposableCache.content)
    }
    /**
     * Consumes back presses without any further action.
     */
    class BackPressCallback : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Back press is swallowed
        }
    }
}
