/*
 * Builds the More tab's rows in display order.
 */
package menu

import com.alsavel.eehc.R

/**
 * The More tab's menu; the account entries (meters, notifications, logout) only when logged in.
 */
object MoreMenuProvider {

    fun fetchMoreMenuList(isLoggedIn: Boolean): List<MenuItem> {
        val account = listOf(
            item(R.string.menu_my_meters, R.drawable.ic_my_meters),
            item(R.string.menu_notifications, R.drawable.ic_notification_counter),
        )
        val common = listOf(
            item(R.string.item_contact_title, R.drawable.ic_contact),
            item(R.string.menu_terms, R.drawable.ic_terms),
            item(R.string.menu_privacy, R.drawable.ic_privacy),
            item(R.string.menu_share_app, R.drawable.ic_app_share),
        )
        // When logged in, the order is meters, notifications, contact, terms, privacy, share, and
        // logout last. When logged out, only the four common rows appear.
        return if (isLoggedIn) account + common + item(R.string.menu_logout, R.drawable.ic_logout) else common
    }

    /**
     * Every row built here has no subtitle and uses menu_no_text as its icon label.
     */
    private fun item(title: Int, icon: Int) = MenuItem(title = title, iconText = R.string.menu_no_text, icon = icon)
}
