/*
 * Shows a full-screen white confirmation page with two images above the submitted message, then
 * calls redirectTo after five seconds. The timer runs in a LaunchedEffect keyed on the message.
 * The layout sits inside ProvideWindowInsets so that the insetsPadding modifier can read the
 * system bar sizes.
 */
package details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alsavel.eehc.R
import com.google.accompanist.insets.ProvideWindowInsets
import kotlinx.coroutines.delay

@Composable
fun StateScreen(
    modifier: Modifier,
    submissionMsg: String,
    redirectTo: () -> Unit
) {
  // Redirects after the message has been shown for five seconds
  LaunchedEffect(submissionMsg) {
    // The delay suspends the effect's coroutine. If the screen leaves composition within 5000 ms,
    // the coroutine is cancelled and redirectTo is never called. If submissionMsg changes, the
    // effect restarts and the five seconds count from zero again.
    delay(5000)
    redirectTo()
  }
  // This supplies the LocalWindowInsets that insetsPadding reads for the column below.
  ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {

    Column(
        Modifier
            .background(Color.White)
            .fillMaxSize()
            .insetsPadding(true),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Crop scales the blob to fill its bounds and clips whatever overflows.
      Image(
          painter = painterResource(id = R.drawable.ic_blob_shape),
          contentDescription = "Blob shape",
          contentScale = ContentScale.Crop,
      )
      Spacer(modifier = Modifier.height(32.dp))
      Image(
          painter = painterResource(id = R.drawable.ic_fysha_success),
          contentDescription = "logo",
          modifier = Modifier
              .wrapContentHeight()
              .fillMaxWidth(),
      )
      Spacer(modifier = Modifier.height(32.dp))
      Row(
          Modifier
              .wrapContentHeight()
              .fillMaxWidth(),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = submissionMsg,
          fontSize = 18.sp,
          modifier = Modifier.padding(8.dp),
        )
      }
    }
  }
}
