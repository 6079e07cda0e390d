/*
 * Draws a tag editor: a single-line text field with an add button, and below it a horizontally
 * scrolling row of removable chips. TagEditor keeps the typed text and the chip set in remembered
 * state and hands both to small action classes that read and write them. TextChangeHandler handles
 * typing, AddTagAction (through TagEditorContent) handles adding, and RemoveTagAction handles each
 * chip's close button. Chip and ClickableIcon are the pieces of that layout, and callers hear of
 * changes through onValueChange, onAddClicked and onRemoveClicked.
 */
package app.dropdown

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import app.form2.InfoCard
import app.theme.ButtonDisabledColor
import app.theme.ButtonEnabledColor

/**
 * This is an icon button with clickable background
 *
 * @param enabled whether the button is enabled; also selects the background color
 * @param onClick listener
 */
@Composable
fun ClickableIcon(
    enabled: Boolean = true ,
    onClick: () -> Unit
) {
    // The background is clipped to a 4 dp rounded square and colored by enabled, and the same flag
    // also decides whether clicks go through.
    IconButton(
        onClick = onClick ,
        modifier = Modifier
        .padding(all = 4.dp)
        .wrapContentSize()
        .clip(shape = RoundedCornerShape(size = 4.dp))
        .background(
            color = if (enabled) ButtonEnabledColor else ButtonDisabledColor ,
        ) ,
        enabled = enabled ,
    ) {
        // No content description is given, so accessibility services get no label for this icon.
        Icon(
            imageVector = Icons.Default.Add ,
            contentDescription = null ,
        )
    }
}

/**
# Tag Editor

## overview

a text field whose entered values are added as removable chips below it ,
the chips are reported back through onAddClicked and onRemoveClicked
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TagEditor(
    label: String ,
    placeholder: String = "" ,
    hint: String = "" ,
    value: List<String> ,
    onValueChange: (value: String) -> Unit ,
    onAddClicked: (LinkedHashSet<String>) -> Unit ,
    onRemoveClicked: (LinkedHashSet<String>) -> Unit ,
    supportingText: String? = null ,
    showLabel: Boolean = true ,
    showSupportingText: Boolean = true ,
    enabled: Boolean = true ,
    keyboardType: KeyboardType = KeyboardType.Text ,
    imeAction: ImeAction = ImeAction.Done ,
    autoCorrect: Boolean = false ,
    onImeAction: () -> Unit = NoOpClickAction ,
    prefix: @Composable (() -> Unit)? = null
) {
    // Typed text lives only here and starts empty. It is reset to empty after each add or remove.
    val text = remember { mutableStateOf("") }
    // The value list is copied into an ordered set once, on first composition, because remember
    // has no keys. Later changes to value are not picked up. Duplicates collapse, e.g. [a, b, a]
    // becomes [a, b].
    val chips = remember { mutableStateOf(linkedSetOf(*value.toTypedArray())) }
    // Not remembered, so each recomposition makes a new requester, which is handed both to the
    // field's modifier and to the two keyboard actions.
    val focusRequester = FocusRequester()
    // May be null; both keyboard actions hide the keyboard only through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Horizontal scroll position of the chip row, kept across recompositions.
    val scrollState = rememberScrollState()
    InfoCard(
        label ,
        supportingText ,
        showLabel ,
        showSupportingText ,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // hint is a non-null String, so this is an emptiness check, and the empty default
            // shows no tooltip.
            if (!hint.isNullOrEmpty()) {
                TooltipText(hint)
            }
            Row(
                modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
            ) {
                // The field shows the remembered text, which only TextChangeHandler and the add
                // and remove actions write.
                OutlinedTextField(
                    value = text.value ,
                    onValueChange = remember(text , onValueChange) { TextChangeHandler(text , onValueChange) } ,
                    modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged(FocusClearer()) ,
                    enabled = enabled ,
                    textStyle = MaterialTheme.typography.body1 ,
                    placeholder = { ChipLabelContent(label = placeholder) } ,
                    trailingIcon = { TagEditorContent(text , supportingText , chips , onAddClicked) } ,
                    isError = !supportingText.isNullOrEmpty() ,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = autoCorrect ,
                        keyboardType = keyboardType ,
                        imeAction = imeAction ,
                    ) ,
                    keyboardActions = KeyboardActions(
                        onDone = DropdownDismissAction(onImeAction , focusRequester , keyboardController) ,
                        onNext = DropdownResetAction(onImeAction , focusRequester , keyboardController) ,
                    ) ,
                    singleLine = true ,
                )
            }
            // The spacer and chip row appear only when the set holds at least one tag.
            if (chips.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState)
                ) {
                    // The set keeps insertion order, so chips appear in the order their tags were
                    // added. The index is ignored.
                    chips.value.forEachIndexed { _ , tag ->
                        Chip(
                            content = tag ,
                            enabled = true ,
                            modifier = Modifier.padding(horizontal = 4.dp , vertical = 8.dp) ,
                            onClick = remember(chips , tag , onRemoveClicked , text) {
                                RemoveTagAction(chips , tag , onRemoveClicked , text)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun Chip(
    content: String = "" ,
    enabled: Boolean = true ,
    modifier: Modifier = Modifier ,
    onClick: () -> Unit
) {
    // Enabled chips get an 8% primary tint with primary content; disabled ones get a 12% onSurface
    // tint with onSurface content.
    val containerColor = if (enabled) MaterialTheme.colors.primary.copy(alpha = 0.08f) else MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    val contentColor = if (enabled) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface
    Surface(
        modifier = modifier ,
        shape = MaterialTheme.shapes.small ,
        color = containerColor ,
        contentColor = contentColor ,
    ) {
        Row(
            modifier = Modifier.wrapContentSize() ,
            verticalAlignment = Alignment.CenterVertically ,
        ) {
            Text(
                text = content ,
                modifier = Modifier.padding(horizontal = 16.dp , vertical = 8.dp) ,
                fontWeight = FontWeight.Medium ,
                style = MaterialTheme.typography.body1 ,
            )
            // The 28 dp close icon is the only click target, and enabled changes only the colors,
            // not whether it responds.
            IconButton(
                onClick = onClick ,
                modifier = Modifier
                .size(28.dp)
                .clip(shape = RoundedCornerShape(size = 4.dp)) ,
            ) {
                Icon(
                    imageVector = Icons.Default.Close ,
                    contentDescription = null ,
                )
            }
        }
    }
}
