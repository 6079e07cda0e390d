package app.notifications

import com.alsavel.model.response.Profile

/**
 * What the More tab's profile card and menu report: Dismiss (logged-out card), ViewProfile
 * (logged-in card) and ItemClick with the clicked row's key.
 */
sealed class ProfileAction {
    object Dismiss : ProfileAction()
    data class ViewProfile(val profile: Profile) : ProfileAction()
    data class ItemClick(val index: Int) : ProfileAction()
}
