package com.alsavel.ncedc.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.notifications.MoreScreen
import com.alsavel.auth.ui.AuthViewModel

/** The More tab as a Fragment: the Compose MoreScreen, which the main shell shows on route more. */
class MoreFragment : HiltMoreBaseFragment() {
    private val authViewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { MoreScreen(authViewModel = authViewModel, openLoginScreen = {}, openProfile = {}, onMenuClick = {}) }
        }
}
