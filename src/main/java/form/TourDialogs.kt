/*
 * Defines tour and confirmation dialogs driven by two shared top-level states, tourState and
 * confirmState, each holding an open flag and a dialog type. TourDialog and ConfirmDialog read
 * those states during composition and render TourPager or TourConfirmDialog only while openDialog
 * is true. Their wrapped callbacks run the caller's handler first and then set openDialog to
 * false, so callers open a dialog by writing the state and the dialog closes itself. TourPager
 * shows one TourStepPage per step in a horizontal pager, and TourButton supplies the animated
 * buttons both dialogs use.
 */
package form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.AccentColor
import app.ui.SetSystemBars
import com.alsavel.model.TourStep
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState

/**
 * Button that is only shown while [visible] is true.
 */
@Composable
fun TourButton(visible: Boolean = true, enabled: Boolean = true, onClick: () -> Unit, text: String) {
    // AnimatedVisibility animates the button in and out as visible changes; once the exit
    // animation ends the button takes no layout space, so a hidden button in a Row reserves no
    // slot.
    AnimatedVisibility(visible = visible) {
        Button(
            onClick = onClick, modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            enabled = enabled,
            shape = MaterialTheme.shapes.small
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.button
            )
        }
    }
}

/**
 * Shows the tour pager while [tourState] is open; closes the state when there are no steps.
 */
@Composable
fun TourDialog(
    modifier: Modifier = Modifier, steps: List<TourStep> = emptyList(),
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {

    // With no steps nothing is drawn, and the shared state is forced closed so a request to open
    // the tour with an empty list is dropped instead of staying pending.
    if (steps.isEmpty()) {
        tourState.value = tourState.value.copy(openDialog = false)
        return
    }
    // The type is read from the shared state on every composition, but TourPager remembers only
    // the first value it receives.
    if (tourState.value.openDialog) {
        val type = tourState.value.dialogType

        // Both wrapped callbacks call the caller's handler before clearing openDialog, so the
        // handler still sees the state as open. A back press or outside tap on the Dialog goes
        // through the same onDismiss path and closes the state too.
        TourPager(
            modifier = modifier,
            steps = steps,
            type = type,
            onDismiss = {

                onDismiss()
                tourState.value = tourState.value.copy(
                    openDialog = false
                )
            },
            onConfirm = {
                onConfirm()
                tourState.value = tourState.value.copy(
                    openDialog = false
                )
            },
        )
    }
}

/**
 * Lays out one step as a centered, accent-colored title above its description. The modifier passed
 * in is chained onto the Column and onto both Text elements, so anything a caller adds applies
 * three times; TourPager passes none.
 */
@Composable
fun TourStepPage(modifier: Modifier = Modifier, tour: TourStep) {
    Column(
        modifier = modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = tour.title,
            modifier = modifier.padding(8.dp),
            color = AccentColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.caption
        )
        Text(
            text = tour.description,
            modifier = modifier.padding(10.dp),
            color = MaterialTheme.colors.primaryVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.body1
        )

    }
}

/**
 * Builds the tour body from a pager of steps, an optional page indicator and a confirm button that
 * depends on the dialog type and the current position.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TourPager(
    modifier: Modifier = Modifier,
    steps: List<TourStep> = emptyList(),
    type: TourDialogType,
    onDismiss: () -> Unit, onConfirm: () -> Unit
) {
    // remember without a key keeps the type from the first composition, so a later change of the
    // type argument does not change the button's visibility while this pager stays composed.
    var type = remember { mutableStateOf(type) }
    // The pager gets one page per step. initialOffscreenLimit = 1 keeps the neighbouring page on
    // each side composed, so a swipe shows its content at once.
    val pagerState = rememberPagerState(pageCount = steps.count(), initialOffscreenLimit = 1)
    val scrollState = rememberScrollState()


    SetSystemBars {

        Dialog(
            onDismissRequest = {
                onDismiss()
            }
        ) {

            Surface(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(8.dp),
                color = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // heightIn caps the pager at 400 dp. The extra horizontalScroll supplies the
                    // scrollState that the confirm button's enabled check reads.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .heightIn(max = 400.dp)
                            .horizontalScroll(scrollState, enabled = true)
                    ) { page ->
                        TourStepPage(tour = steps[page])
                    }
                    // The dot indicator appears only with two or more steps; a single step shows
                    // just its page and the button.
                    if (steps.size > 1) {

                        HorizontalPagerIndicator(
                            pagerState = pagerState,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(16.dp),
                            activeColor = AccentColor
                        )
                    }
                    // The button below is visible only for the CONFIRM type. For three steps
                    // lastIndex is 2, so the button stays disabled on pages 0 and 1. On page 2 it
                    // is enabled only while scrollState.value equals scrollState.maxValue.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Confirm becomes clickable only on the last page, scrolled to the end.
                    TourButton(
                        enabled = scrollState.value == scrollState.maxValue
                                &&
                                pagerState.currentPage == steps.lastIndex
                        , visible = type.value == TourDialogType.CONFIRM,
                        onClick = onConfirm, text = "تأكيد"
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                }
            }
        }
    }
}

/**
 * Warning dialog with a message and confirm / cancel buttons.
 */
@Composable
fun TourConfirmDialog(
    modifier: Modifier = Modifier,
    message: String = "",
    type: TourDialogType,
    onDismiss: () -> Unit, onConfirm: () -> Unit
) {
    // As in TourPager, the keyless remember keeps the first type passed, and later arguments are
    // ignored.
    var type = remember { mutableStateOf(type) }

    SetSystemBars {

        Dialog(
            onDismissRequest = {
                onDismiss()
            }
        ) {
            Surface(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(8.dp),
                color = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "تحذير",
                        modifier = modifier.padding(8.dp),
                        color = AccentColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.caption
                    )
                    Text(
                        text = message,
                        modifier = modifier.padding(10.dp),
                        color = MaterialTheme.colors.primaryVariant,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.body1
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        // Both buttons use the same type check. For any type other than CONFIRM
                        // the dialog shows only the heading and message and can be closed only
                        // through onDismissRequest. SpaceAround spreads the two buttons evenly
                        // across the row.
                        TourButton(
                            visible = type.value == TourDialogType.CONFIRM,
                            onClick = onConfirm, text = "تأكيد"
                        )
                        TourButton(
                            visible = type.value == TourDialogType.CONFIRM,
                            onClick = onDismiss, text = "إلغاء"
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}


/**
 * These are top-level states shared by every caller. by lazy creates each MutableState on first
 * access, and all readers see that one instance, so a write from any screen recomposes the dialog
 * that reads it.
 */
val tourState by lazy { mutableStateOf(DialogState()) }
val confirmState by lazy { mutableStateOf(DialogState()) }

/**
 * Shows [TourConfirmDialog] while [confirmState] is open and closes it after either button.
 */
@Composable
fun ConfirmDialog(
  modifier: Modifier = Modifier,
  message: String = "",
  onDismiss: () -> Unit,
  onConfirm: () -> Unit
) {
  // Uses the same open-flag gate as TourDialog but has no empty-input check, so a blank message
  // still opens the dialog.
  if (confirmState.value.openDialog) {
    val type = confirmState.value.dialogType
    TourConfirmDialog(
      modifier = modifier,
      message = message,
      type = type,
      onDismiss = {

        onDismiss()
        confirmState.value = confirmState.value.copy(
          openDialog = false
        )
      },
      onConfirm = {
        onConfirm()
        confirmState.value = confirmState.value.copy(
          openDialog = false
        )
      },
    )
  }
}
