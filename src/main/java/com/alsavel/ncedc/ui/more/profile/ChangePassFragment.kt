/*
 * Fragment that only inflates the password-change layout and returns its root; the binding is
 * assigned in onCreateView, so reading it earlier throws.
 */
package com.alsavel.ncedc.ui.more.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import viewbinding.ChangePassBinding

class ChangePassFragment : HiltChangePassBaseFragment() {
    lateinit var binding: ChangePassBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangePassBinding.inflate(inflater, container, false)
        return binding.root
    }
}
