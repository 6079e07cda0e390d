/*
 * Renders a date field inside an InfoCard: a read-only outlined text field shows the selection,
 * tapping it opens a Material date picker, and the trailing clear icon resets it. Both paths go
 * through onDateSelected, which writes the saveable state before calling onDateChanged. The picker
 * is hosted by the activity from LocalFormActivity and accepts only dates up to today.
 */
package app.dropdown

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import app.form2.InfoCard
import app.form2.LocalFormActivity
import app.format.formatAsText
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.res.stringResource
import app.R
import androidx.fragment.app.FragmentActivity

/**
 * selectedDate is in milliseconds as MaterialDatePicker reports it; null means no date, so the
 * field shows its pick_date placeholder.
 */
@Composable
fun DatePicker(
    modifier: Modifier = Modifier,
    pickerModifier: Modifier = Modifier,
    label: String,
    selectedDate: Long? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    isEnabled: Boolean = true,
    isRequired: Boolean = true,
    onDateChanged: (Long?) -> Unit,
) {
    val selection = rememberSaveable { mutableStateOf(selectedDate) }
    // Keep the saved selection in sync with the value passed in.
    selection.value = selectedDate
    // Used as the FragmentActivity whose fragment manager hosts the picker dialog.
    val activity = LocalFormActivity.current

    InfoCard(label = label, title = supportingText, visible = true, required = isRequired) {
        Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
            // The hint above the field appears only for a non-empty placeholder.
            if (!placeholder.isNullOrEmpty()) {
                TooltipText(placeholder)
            }
            // The field is disabled and drops typed input, so its value changes only through the
            // picker or the clear icon, and both are gated on isEnabled.
            OutlinedTextField(
                value = selection.value?.formatAsText() ?: "",
                onValueChange = {},
                modifier = modifier
                    .clickable(enabled = isEnabled) {
                        // Runs only when the user confirms with the positive button; dismissing
                        // the dialog leaves the selection as it was.
                        activity.showPicker { date ->
                            onDateSelected(
                                onDateChanged = onDateChanged,
                                state = selection,
                                nextSelection = date,
                            )
                        }
                    }
                    .fillMaxWidth(),
                enabled = false,
                textStyle = MaterialTheme.typography.body1,
                placeholder = { Text(stringResource(R.string.pick_date)) },
                leadingIcon = ComposableSingletons.pickDateIcon,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Clear,
                        contentDescription = "clear",
                        modifier = pickerModifier.clickable(enabled = isEnabled) {
                            // Clearing passes null, so the field shows an empty string and
                            // onDateChanged receives null.
                            onDateSelected(
                                onDateChanged = onDateChanged,
                                state = selection,
                                nextSelection = null,
                            )
                        },
                    )
                },
                isError = !supportingText.isNullOrEmpty(),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    unfocusedLabelColor = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.medium),
                ),
            )
        }
    }
}

/**
 * Writes the local state first, then reports the same value, so a pick of m milliseconds sets
 * state to m and then calls onDateChanged(m).
 */
private fun onDateSelected(
    onDateChanged: (Long?) -> Unit,
    state: MutableState<Long?>,
    nextSelection: Long?,
) {
    state.value = nextSelection
    onDateChanged(nextSelection)
}

/**
 * Builds and shows a new picker dialog on each call.
 */
private fun FragmentActivity.showPicker(
    onDateSelected: (Long) -> Unit,
) {
    // DateValidatorPointBackward.now() makes days after today unselectable.
    val constraintsBuilder = CalendarConstraints.Builder()
        .setValidator(DateValidatorPointBackward.now())

    val picker = MaterialDatePicker.Builder
        .datePicker()
        .setCalendarConstraints(constraintsBuilder.build())
        .build()

    picker.show(supportFragmentManager, picker.toString())
    picker.addOnPositiveButtonClickListener(
        object : MaterialPickerOnPositiveButtonClickListener<Long> {
            // selection is the confirmed day in milliseconds, forwarded unchanged to the handler.
            override fun onPositiveButtonClick(selection: Long) {
                onDateSelected(selection)
            }
        }
    )
}
