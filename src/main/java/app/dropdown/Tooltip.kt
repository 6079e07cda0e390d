package app.dropdown

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import resources.Drawables

import w0.a0

import z.e1_2
import z.j1_2
import z.z2_2

/**
 * Shows a one-row hint with a small icon, vertically centred next to its text.
 */
@Composable
fun TooltipText(
    tooltip: String
) {
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = t.c_2.a.g(),
        verticalAlignment = r0.a_2.a.l()
    ) {
        // contentDescription is null because the text beside it carries the meaning, so
        // accessibility services skip the icon.
        e1_2.b(
            painterResource(Drawables.tooltipIcon),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .align(r0.a_2.a.i()),
            tint = a0.b.a().copy(alpha = 0.6f)
        )

        // The 8dp horizontal padding keeps the text clear of the 12dp icon.
        z2_2.c(
            text = tooltip,
            modifier = Modifier
                .align(r0.a_2.a.i())
                .padding(horizontal = 8.dp),
            fontWeight = s1.l_2.b.h(),
            style = j1_2.a.c().d()
        )
    }
}
