/*
 * Draws a fixed-height top app bar whose navigation slot is a back button. Pressing it calls
 * onBackClicked, the title shows centered text, and the icon lambda fills the actions slot, which
 * is empty by default.
 */
package notice

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alsavel.eehc.R

@Composable
fun BackTopBar (
    modifier: Modifier = Modifier,
    title: String = "",
    onBackClicked: () -> Unit,

    @DrawableRes iconRes: Int = R.drawable.ic_arrow_back_ios,
    icon : @Composable RowScope.() -> Unit = {}
) {
    // The 80dp height is chained after whatever modifier the caller passes, and the bar background
    // comes from the theme's primary color.
    TopAppBar(modifier = modifier
        .height(80.dp),
        backgroundColor = MaterialTheme.colors.primary,
        title = {
            Text(
                text = title,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { onBackClicked() }
            ) {
                // The second positional argument is the content description read by accessibility
                // services.
                Icon(
                    painter = painterResource(id = iconRes),
                     "Go back"
                )
            }
        }, actions = icon)

}
