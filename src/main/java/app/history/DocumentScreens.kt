/*
 * Shows documents from the response model as a list of cards and renders one document's HTML in an
 * embedded WebView. DocumentList builds one DocumentCard per document and gives each card a
 * callback already bound to its document, so a tap on View reports which document to open.
 * DocumentWebView keeps a loading flag and a percentage in remembered Compose state. The
 * WebChromeClient from createWebChromeClient writes both as the page loads, and each write
 * recomposes the overlay that shows the spinner and percentage until progress reaches 100.
 */
package app.history

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.CardBorderColor
import app.theme.ProgressIndicatorColor
import com.alsavel.eehc.R
import com.alsavel.model.response.Document
import com.google.accompanist.insets.systemBarsPadding

@Composable
fun DocumentWebView(document: Document) {
    // Both states are remembered so they survive recomposition, and they are the only link between
    // the WebView callback and the Compose overlay; loading starts true so the spinner shows
    // before the first progress event arrives.
    val isLoading = remember { mutableStateOf(true) }
    val progress = remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The factory runs once, when the view is first created, and update is empty, so the HTML
        // is loaded only at that point; passing a different document to the same composable
        // instance does not reload the page.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webChromeClient = createWebChromeClient(isLoading, progress)
                    layoutParams = ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Together with wide viewport and overview mode, the smallest initial scale
                    // opens the page zoomed out so its full width fits the screen, and the zoom
                    // controls let the user enlarge it.
                    setInitialScale(1)
                    settings.useWideViewPort = true
                    settings.javaScriptEnabled = true
                    settings.loadWithOverviewMode = true
                    settings.loadsImagesAutomatically = true
                    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    isScrollbarFadingEnabled = false
                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    settings.displayZoomControls = true
                    // With a null base URL the WebView uses about:blank as the base, so the page
                    // is built from the HTML string alone, read as UTF-8.
                    loadDataWithBaseURL(
                        null,
                        document.encodedHtml,
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
            },
            update = {},
            modifier = Modifier.align(alignment = Alignment.Center),
        )
        // This is declared after the AndroidView inside the same Box, so it is drawn centered on
        // top of the page; for example, progress 40 shows "Loading.. 40%".
        if (isLoading.value) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(40.dp),
                    color = ProgressIndicatorColor
                )

                Text(
                    text = "Loading.. " + progress.value.toString() + "%",
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
    }
}

// Mirrors the page load progress into the given states.
private fun createWebChromeClient(
    loading: MutableState<Boolean>,
    progress: MutableState<Int>,
): WebChromeClient = object : WebChromeClient(){
    // Progress runs from 0 to 100; at 60 the text reads 60% and loading stays true, and only 100
    // sets loading to false, which hides the overlay.
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progress.value = newProgress
        loading.value = newProgress < 100
    }
}

/**
 * Each card is one row with a preview icon, the bold document label and a View button, and only
 * the button calls openReport.
 */
@Composable
fun DocumentCard(
    modifier: Modifier = Modifier,
    document: Document,
    openReport: () -> Unit,
) {
    Card(
        backgroundColor = MaterialTheme.colors.surface,
        border = BorderStroke(1.dp, CardBorderColor),
        elevation = 2.dp,
        modifier = modifier
            .padding(8.dp)
            .wrapContentHeight()
            .clickable { }
            .fillMaxWidth()
    ) {
        // The weights 1.5, 6 and 2.5 sum to 10, so the icon, label and button area get about 15%,
        // 60% and 25% of the width left over after the unweighted spacer.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Icon(
                painterResource(id = R.drawable.ic_preview),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .weight(1.5f)
                    .wrapContentSize()
                    .size(20.dp)
            )
            Text(
                document.label,
                modifier = modifier
                    .padding(4.dp)
                    .weight(6f)
                    .align(Alignment.CenterVertically),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1
            )
            Box(  modifier = modifier
                .fillMaxSize()
                .weight(2.5f),
                contentAlignment = Alignment.TopStart){
                Button(
                    // Uses ButtonDefaults.ContentPadding by default
                    onClick = openReport,
                    modifier = Modifier.padding(top = 8.dp, end = 12.dp, bottom = 8.dp).align(alignment = Alignment.CenterEnd)
                ) {
                    Text("View")
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}


/**
 * Lays the documents out in a scrolling column; an empty list gives an empty column with no
 * placeholder.
 */
@Composable
fun DocumentList(
    modifier: Modifier = Modifier,
    documents: List<Document>,
    openReport: (Document) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(8.dp), horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp)
        ) {
            // Items are addressed by index, and each card's lambda captures its own document, so
            // openReport receives the document of the tapped row rather than an index.
            items(documents.size) {
                val document = documents[it]
                DocumentCard(
                    modifier = Modifier,
                    document = document,
                    openReport = { openReport(document) }
                )
            }
        }
    }
}
