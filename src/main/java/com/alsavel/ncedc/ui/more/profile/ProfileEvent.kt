/*
 * Sealed set of profile-screen user actions, so a when over ProfileEvent can cover every case.
 */
package com.alsavel.ncedc.ui.more.profile

sealed class ProfileEvent {

    object Back : ProfileEvent()

    object Submit : ProfileEvent()

    data class OnMenuClick(val id: Int) : ProfileEvent()
    object Dismiss : ProfileEvent()
    object Retry : ProfileEvent()
}
