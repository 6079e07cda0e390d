package app.dropdown

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import unnamed.`b$b`
import unnamed.`d$h`
import unnamed.`d$i`

/**
 * Each lambda is created once, so every screen that uses these icons gets the same instance on
 * every recomposition.
 */
object ComposableSingletons {
    val clearDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = `d$h`.a(`b$b`.a_2.a),
            contentDescription = stringResource(R.string.clear_date),
        )
    }

    val pickDateIcon: @Composable () -> Unit = {
        Icon(
            imageVector = `d$i`.a(`b$b`.a_2.a),
            contentDescription = stringResource(R.string.pick_date),
        )
    }

}
