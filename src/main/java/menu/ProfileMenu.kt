/*
 * Turns a profile into the profile screen's rows, or returns null when no profile is given.
 */
package menu

import com.alsavel.eehc.R
import com.alsavel.model.response.Profile

/**
 * The profile screen's rows: name, national id and e-mail, then change password last.
 */
object ProfileMenu {

    fun getItems(profile: Profile?): List<MenuItem>? = profile?.let {
        // The three info rows put the value in subtitle and its label in iconText, with
        // menu_no_text as the title. The password row is the reverse: a title with no subtitle.
        listOf(
            MenuItem(R.string.menu_no_text, "${it.firstName} ${it.lastName}", R.string.profile_name_label, R.drawable.ic_profile_icon),
            MenuItem(R.string.menu_no_text, it.nationalId, R.string.profile_national_id_label, R.drawable.ic_info),
            MenuItem(R.string.menu_no_text, it.email, R.string.profile_email_label, R.drawable.ic_message_info),
            MenuItem(R.string.profile_change_password, iconText = R.string.menu_no_text, icon = R.drawable.ic_password),
        )
    }
}
