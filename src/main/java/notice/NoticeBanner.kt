/*
 * Renders tinted notice cards in three severities. NoticeInfo shows an icon and text in a row,
 * while NoticeBanner puts the same row in a column with an optional outlined action button below
 * it. Both take their background from tintColor and their icon from iconFor, and NoticeBanner
 * takes its button border from baseColorFor. The look of each NoticeType is therefore set only in
 * these three private helpers and the three color fields.
 */
package notice

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val warningColor = Color(red = 232, green = 181, blue = 15)
private val errorColor = Color(0xFFDB3039)
/**
 * This color carries its own alpha, which tintColor replaces but baseColorFor keeps, so the
 * General border is translucent while the Warning and Error borders are opaque.
 */
private val generalColor = Color(0xAD039BE5)

@Composable
fun NoticeInfo(
    text: String,
    type: NoticeType = NoticeType.General
) {
    // The padding comes before the surface draws its background, so the 16dp and 8dp gaps stay
    // outside the tinted card.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = MaterialTheme.shapes.small.copy(
            CornerSize(5.dp)
        ),
        color = tintColor(type)
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every notice type uses the same content description.
            Icon(
                imageVector = iconFor(type),
                contentDescription = "info",
                modifier = Modifier.padding(horizontal = 4.dp)
            )
            Text(
                modifier = Modifier.padding(horizontal = 4.dp),
                text = text,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * onClick is required even though it can only be reached when actionLabel is non-empty; with the
 * default empty label no button is drawn and the callback is never used.
 */
@Composable
fun NoticeBanner(
    text: String,
    actionLabel: String = "",
    type: NoticeType = NoticeType.General,
    onClick: () -> Unit
){
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = MaterialTheme.shapes.small.copy(
            CornerSize(5.dp)
        ),
        color = tintColor(type)
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = iconFor(type),
                    contentDescription = "info",
                    modifier = Modifier.padding(horizontal = 4.dp)
                )
                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = text,
                    style = MaterialTheme.typography.body2
                )
            }
            // The action button is shown only when a label is given
            if (actionLabel.isNotEmpty())
                // The 2dp border uses the type's base color. For example, an Error banner gets
                // errorColor at full opacity around a button sitting on a 0.4-alpha errorColor
                // card.
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier
                        .border(2.dp, baseColorFor(type), RoundedCornerShape(4.dp))
                        .wrapContentSize()
                ) {
                    // The label text is fixed black for every type, whatever the theme.
                    Text(
                        text = actionLabel,
                        modifier = Modifier,
                        color = Color.Black,
                        fontSize = 12.sp
                    )
                }
        }
    }
}

/**
 * copy sets alpha rather than multiplying it, so General ends at 0.3 alpha whatever generalColor
 * held. Because of the else branch, a new NoticeType entry would silently get the General tint.
 */
private fun tintColor(type: NoticeType): Color {
    return when (type) {
        NoticeType.Warning -> warningColor.copy(alpha = 0.7f)
        NoticeType.Error -> errorColor.copy(alpha = 0.4f)
        else -> generalColor.copy(alpha = 0.3f)
    }
}

/**
 * This when lists every entry with no else, so adding a NoticeType fails to compile here until the
 * new entry gets an icon.
 */
private fun iconFor(type: NoticeType): ImageVector {
    return when (type) {
        NoticeType.General -> Icons.Rounded.Lightbulb
        NoticeType.Warning -> Icons.Rounded.Warning
        NoticeType.Error -> Icons.Rounded.Error
    }
}

/**
 * As in tintColor, any type not listed falls back to the General color.
 */
private fun baseColorFor(type: NoticeType): Color {
    return when (type) {
        NoticeType.Warning -> warningColor
        NoticeType.Error -> errorColor
        else -> generalColor
    }
}

/** The kinds of notice: the tint, border and icon of NoticeInfo and NoticeBanner. */
enum class NoticeType { General, Warning, Error }
