package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One menu row: [title] beside the icon, then, when [iconText] is not empty, that label over
 * [subtitle]. The [icon] id is also the row's key when it is clicked.
 */
data class MenuItem(
    @StringRes val title: Int,
    val subtitle: String = "",
    @StringRes val iconText: Int,
    @DrawableRes val icon: Int,
)
