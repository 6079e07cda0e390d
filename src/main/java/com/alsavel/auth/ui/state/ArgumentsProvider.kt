/*
 * Hands a fragment's arguments bundle to lazy nav-args parsing, and throws IllegalStateException
 * when the bundle is null.
 */
package com.alsavel.auth.ui.state

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle
{
    override fun invoke(): Bundle
    {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
