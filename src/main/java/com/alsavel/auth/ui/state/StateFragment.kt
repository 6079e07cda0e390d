/*
 * Shows a confirmation screen whose message comes from navigation arguments, then leaves after a
 * fixed delay. The args are parsed lazily from the fragment's bundle through ArgumentsProvider,
 * and details is read from them on first access. onViewCreated fills in the message text, and
 * onResume starts the timed navigation job.
 */
package com.alsavel.auth.ui.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import com.alsavel.auth.AuthConstants
import com.alsavel.auth.AuthIdResourcesTriple
import com.alsavel.model.DetailsState
import form.applyDarkStatusBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import navargs.StateFragmentArgs

class StateFragment : Fragment()
{
    /**
     * Parsed on first access; that read throws if the fragment was created without arguments.
     */
    private val viewModel: StateFragmentArgs by NavArgsLazy(StateFragmentArgs::class, ArgumentsProvider(this))
    private val details: DetailsState? by lazy { viewModel.details }
    
    /**
     * Kept so that a repeated onResume cancels the earlier timer, leaving only one navigation
     * pending.
     */
    private var leaveJob: Job? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(AuthIdResourcesTriple.tertiaryId, container, false)
    }
    
    companion object
    {
        // Three seconds, in milliseconds.
        private val timeoutMillis = 3000L
    }
    
    override fun onResume()
    {
        super.onResume()
        // Leaves this screen after a short delay; nothing happens without details
        leaveJob?.cancel()
        leaveJob = lifecycleScope.launchWhenResumed {
            delay(timeoutMillis)
            if (details != null) {
                // A destinationID of -1 goes to the fallback destination. Any other ID pops back
                // to that destination, keeping it, then navigates to it again.
                if (details?.destinationID == -1) findNavController().navigate(AuthConstants.fallbackDestination)
                else {
                    findNavController().popBackStack(details!!.destinationID, false)
                    findNavController().navigate(details!!.destinationID)
                }
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        applyDarkStatusBar()
        // A null or empty SubmissionMsg shows the fixed default text.
        view.findViewById<TextView>(AuthConstants.messageText)?.text = if (details?.SubmissionMsg.isNullOrEmpty()) {
            "تم إرسال الطلب بنجاح"
        } else {
            details?.SubmissionMsg ?: ""
        }
    }
}
