package com.alsavel.ncedc.ui.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.alsavel.eehc.R
import com.alsavel.model.DetailsState
import details.DetailsDirections
import form.applyDarkStatusBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import navargs.StateFragmentArgs

/**
 * Shows the submission result, then leaves automatically after a fixed delay.
 */
class StateFragment : Fragment() {

    companion object {
        private val delayMills = 3000L
    }

    private val navArgs: StateFragmentArgs by navArgs()

    /** Null when the screen is opened without a state (the graph's default). */
    private val detailsState: DetailsState? by lazy {
        navArgs.details
    }

    private var leaveJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_state, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The block suspends while the fragment is not resumed, so the 3000 ms wait pauses in the
        // background and navigation never runs while paused.
        leaveJob?.cancel()
        leaveJob = lifecycleScope.launchWhenResumed {
            delay(delayMills)
            // Without a state the screen stays until the user leaves it.
            detailsState?.run {
                // When a destination ID is given, everything above it is popped, leaving it on the
                // stack, and a fresh copy is then pushed. Otherwise the state opens the order's
                // details.
                if (destinationID != -1) {
                    findNavController().popBackStack(destinationID,false)
                    findNavController().navigate(destinationID)
                } else {
                    val actionId = DetailsDirections.toDetailsViewPager(this)
                    findNavController().navigate(actionId)
                }
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDarkStatusBar()
        val viewMsg: TextView = view.findViewById<TextView>(R.id.tvMsg)!!
        val msg = when {
            // An empty message falls back to a fixed default text.
            detailsState?.SubmissionMsg.isNullOrEmpty() -> {
                "\u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628 \u0628\u0646\u062c\u0627\u062d"
            }
            else -> detailsState?.SubmissionMsg ?: ""
        }

        viewMsg.text = msg
    }
}
