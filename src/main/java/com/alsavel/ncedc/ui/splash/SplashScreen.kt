/*
 * Renders the splash screen from the view model's app-data request state. While loading it shows a
 * pulsing logo with a progress bar; on an error it shows a form with a retry; on success it shows
 * the logo without the bar and moves on to home. Changes in any of the three observed streams
 * recompose the screen and re-run the when block. Navigation is a callback from the host, so this
 * code only decides when to call it.
 */
package com.alsavel.ncedc.ui.splash

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.ui.SetSystemBars
import com.alsavel.auth.ui.AuthViewModel
import result.ApiResult
import com.alsavel.eehc.R
import com.alsavel.form.FormError

@Composable
fun SplashScreen(
    modifier : Modifier = Modifier,
    authViewModel : AuthViewModel,
    navigateToHome: () -> Unit,
    authenticateUser : () -> Unit,
){
    // This is null until the LiveData holds a value, and null falls into the empty else branch,
    // which draws nothing.
    val requestState by authViewModel.appDataLiveData.observeAsState()
    // The success effect reads both flows when it starts and is not restarted if they change
    // afterwards.
    val loadingState by authViewModel.loadingFlow.collectAsState()
    val userLoadingState by authViewModel.userLoadingFlow.collectAsState()

    when (requestState) {

        ApiResult.Loading -> {
            showLoadingBlob()
        }
        is ApiResult.Error -> {
            SetSystemBars {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center) {
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_blob_shape
                        ),
                        contentDescription = "Blob shape"
                    )
                    // The body may be null, so message and errorCode are both nullable. The code is
                    // the HTTP status, or the one the error body names.
                    val message = (requestState as ApiResult.Error).errorInfo?.message
                    // requestState is a delegated local, so Kotlin cannot smart cast it, and each
                    // access needs its own cast.
                    val errorCode = (requestState as ApiResult.Error).code
                        ?: (requestState as ApiResult.Error).errorInfo?.statusCode
                    // With a null or empty message and code 418, the maintenance text is shown;
                    // any other code, null included, gets the generic error text. Retry asks the
                    // view model for the app data again, and the screen then follows the next
                    // emitted state.
                    FormError(errorText = if (message.isNullOrEmpty()) {
                            if (errorCode == 418) "المنصة تحت الصيانة" else "حدث خطأ ما"
                        } else message,
                        onRetry = {
                            authViewModel.getAppData()
                        })
                }
            }
        }
        is ApiResult.Success -> {
            // This is the same picture as loading without the bar, so moving to success only
            // removes the progress indicator.
            showLoadingBlob(false)
            // Both branches navigate home, once, after composition. User data is only updated
            // first when loadingState is true and userLoadingState is not.
            LaunchedEffect(Unit) {
                // For example, loadingState true with userLoadingState false or null updates the
                // data first. A null loadingState fails the == true test and skips the update.
                if (loadingState == true && userLoadingState != true) {
                    authViewModel.updateUserData()
                }
                navigateToHome()
            }
        }
        else -> {}
    }
}

/**
 * Draws the blob background and a logo whose size pulses. It can also add a progress bar whose
 * color cycles. With showIndicator false, both the bar and the spacer above it are left out.
 */
@Composable
fun showLoadingBlob(showIndicator: Boolean = true) {
    SetSystemBars {
        // One infinite transition drives both animations, so they stay in step. Each 1000 ms tween
        // reverses, giving a 2000 ms round trip.
        val transition = rememberInfiniteTransition()
        val from = MaterialTheme.colors.primary
        val to = AccentColor
        val colorAnimation = transition.animateColor(
            initialValue = from,
            targetValue = to,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
        // The logo size swings between 200 and 210, applied as dp on the logo below.
        val sizeAnimation = transition.animateFloat(
            initialValue = 200F,
            targetValue = 210F,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
        Surface(
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center) {

                // ContentScale.Crop scales the blob to cover its bounds and cuts off the overflow
                // rather than letterboxing.
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_blob_shape
                    ),
                    contentDescription = "Blob shape",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                Spacer(Modifier.height(92.dp))

                Image(
                    painter = painterResource(R.mipmap.logo_eehc),
                    contentDescription = null,
                    modifier = Modifier
                        .size(sizeAnimation.value.dp)
                )

                if (showIndicator){

                    Spacer(Modifier.height(92.dp))

                    // The bar is indeterminate, and its color moves from the theme primary to
                    // AccentColor and back.
                    LinearProgressIndicator(color = colorAnimation.value)

                }

            }

        }
    }
}
