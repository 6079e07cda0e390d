/*
 * Defines composable pieces of a search screen: a back-arrow icon, plus a top bar and a service
 * list that each wrap a SearchBarContent in a Surface.
 */
package com.alsavel.ncedc.ui.home.search

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import app.ui2.Surface
import com.alsavel.eehc.R

object SearchScreenComposables {
    val backButton: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = "Go back",
        )
    }
    /**
     * Built with an empty TextFieldValue, false flags and empty lambdas, so nothing here stores
     * text or handles input.
     */
    val searchBar: @Composable () -> Unit = {
        SearchBarContent(TextFieldValue(""), {}, false, {}, {}, false)
    }

    val topBar: @Composable () -> Unit = {
        Surface {
            searchBar()
        }
    }
    val resultsBar: @Composable () -> Unit = {
        SearchBarContent(TextFieldValue(""), {}, false, {}, {}, false)
    }

    val serviceList: @Composable () -> Unit = {
        Surface {
            resultsBar()
        }
    }

}
