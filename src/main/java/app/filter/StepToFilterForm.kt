/*
 * Builds a filter form from schemas observed on the view model, drawing one input per schema based
 * on its field type. Every edit goes back through updateField, keyed by the schema's uuid. Two
 * LiveData sources are read: fieldsUiSchema decides what is drawn and whether the form counts as
 * empty, and uiSchemaList decides between an error view and the form and is where dependent
 * selects look up their parent. A search button and a reset button close the form.
 */
package app.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.R
import app.dropdown.DatePicker
import app.dropdown.LabeledText
import app.dropdown.SearchableDropdown
import app.dropdown.TextField
import app.dropdown.ValueTextField
import app.form.toLongOrNull
import app.ui.controls.FilledButton
import app.ui.controls.OutlinedButton
import app.ui.form.JoltForm
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.UIFilterSchema
import form.ErrorState
import form.LazyLoadingField

@Composable
fun StepToFilterForm(
    activity: FragmentActivity,
    viewModel: FilterFormViewModel,
    search: (Map<String, Any?>) -> Unit,
    clearSearch: () -> Unit
) {

    // observeAsState without an initial value yields null until the LiveData emits, so the form is
    // flagged empty until then.
    val schemas = viewModel.fieldsUiSchema.observeAsState()
    // Until this emits a value, the error branch below is taken instead of the fields.
    val schemasState = viewModel.uiSchemaList.observeAsState()


    JoltForm(
        activity = activity,
        isEmpty = schemas.value.isNullOrEmpty()
    ) {
        // A null schema list shows the error view, whose retry calls reload with swipe loading
        // turned off.
        if (schemasState.value == null) {
            ErrorState(
                message = "حدث خطأ ما !"
            ) {
                viewModel.reload(withSwipeLoading = false)
            }
        } else {
            // Fields are drawn in list order, and a null list draws none.
            schemas.value?.forEach { schema ->
                when (schema.fieldType) {
                    // userInput is shown only when it is a String; any other value, or null, shows
                    // an empty field.
                    FieldType.Text -> {
                        TextField(
                            text = schema.userInput as? String ?: "",
                            onValueChange = { viewModel.updateField(schema.uuid, it) },
                            label = schema.label,
                            placeholder = schema.placeholder,
                            hint = schema.toolTip,
                            description = schema.labeledError,
                            isEnabled = schema.editable,
                            showStatus = !schema.optional,
                        )
                    }

                    // Number fields use the tooltip as the prefix and labeledError as the suffix,
                    // unlike the Text branch, which uses them as hint and description.
                    FieldType.Number -> {
                        ValueTextField(
                            value = schema.userInput as? String ?: "",
                            placeholder = schema.placeholder,
                            prefix = schema.toolTip,
                            onValueChange = { viewModel.updateField(schema.uuid, it) },
                            label = schema.label,
                            suffix = schema.labeledError,
                            enabled = schema.editable,
                            isRequired = !schema.optional
                        )
                    }

                    FieldType.Select -> {
                        // For an independent select, a userInput that is not an OptionItem is
                        // wrapped as OptionItem("", "$userInput", false), so a String "5" becomes
                        // OptionItem("", "5", false).
                        if (schema.independent) {
                            val options = schema.optionsList.list ?: emptyList()
                            SearchableDropdown(
                                label = schema.label,
                                description = schema.toolTip,
                                selectedItem = schema.userInput as? OptionItem ?: OptionItem("", "${schema.userInput}",false),
                                options = options,
                                enabled = schema.editable,
                                supportingText = schema.error,
                                isRequired = !schema.optional,
                                emptyListMessage = "No Matches",
                                onSelected = { viewModel.updateField(schema.uuid, it ?: OptionItem()) }
                            )

                        } else if (!schema.independent) {

                            // The parent is looked up in uiSchemaList by dependentOn. An
                            // IllegalStateException from findByUuid is treated as if there were no
                            // parent.
                            val dependentSchema = schemasState.value?.let {
                                try { it.findByUuid(schema.dependentOn) } catch (e: IllegalStateException) { null }
                            }
                            // The parent counts as done when its input is non-null, whatever its
                            // type.
                            val hasDependentSchemaDone = dependentSchema?.userInput != null

                            // The current selection is kept only if it is already an OptionItem;
                            // otherwise a blank OptionItem is shown.
                            val dependentOn = schema.userInput as? OptionItem
                            // Copies the parent's uuid, label and input, using empty strings when
                            // no parent was found. Its label names the parent in the prompt below.
                            val filter =
                                UIFilterSchema(
                                    uuid = dependentSchema?.uuid ?: "",
                                    label = dependentSchema?.label ?: "",
                                    userInput = dependentSchema?.userInput
                                )
                            // A parent input that is not an OptionItem falls back to OptionItem(),
                            // whose value is then used for filtering.
                            val item = filter.userInput as? OptionItem
                                ?: OptionItem()
                            // Options are narrowed by the parent's chosen value. For example, a
                            // parent selection with value "7" lists getOptionList("7"). No options
                            // are listed until the parent is done.
                            val onFilterValue =
                                if (hasDependentSchemaDone) schema.optionsList.getOptionList(item.value) else emptyList()

                            // The dropdown is enabled only when the schema is editable and the
                            // parent is done. Until then, the description asks the user to pick
                            // the parent first.
                            SearchableDropdown(
                                label = schema.label,
                                description = if (!hasDependentSchemaDone) "عليك اختيار ${filter.label}  أولًا." else "",
                                selectedItem = dependentOn ?: OptionItem(),
                                options = onFilterValue,
                                enabled = schema.editable && hasDependentSchemaDone,
                                supportingText = schema.error,
                                isRequired = !schema.optional,
                                emptyListMessage = "No Matches",
                                onSelected = { viewModel.updateField(schema.uuid, it ?: OptionItem()) }
                            )
                        }

                    }

                    // The picked date is stored as its string form, and on the next composition it
                    // is read back through toLongOrNull.
                    FieldType.Date -> {
                        DatePicker(
                            label = schema.label,
                            placeholder = schema.toolTip,
                            supportingText = schema.error,
                            selectedDate = schema.userInput.toLongOrNull(),
                            onDateChanged = {
                                viewModel.updateField(schema.uuid, "$it")
                            },
                            isRequired = !schema.optional

                        )
                    }

                    // loadingText is null when lazyLoad is null. The request callback passes this
                    // field's uuid to onFieldRemoved.
                    FieldType.LazyLoading -> {
                        LazyLoadingField(
                            label = schema.label,
                            loadingText = schema.lazyLoad?.status,
                            selectedItem = schema.userInput as? OptionItem
                                ?: OptionItem("", "${schema.userInput}", false),
                            options = schema.optionsList.list ?: emptyList(),
                            onSelected = { viewModel.updateField(schema.uuid, it ?: OptionItem()) },
                            errorText = schema.error,
                            request = { viewModel.onFieldRemoved(schema.uuid) }
                        )
                    }

                    // TextArea uses the same mapping as the Text branch.
                    FieldType.TextArea -> {
                        TextField(
                            text = schema.userInput as? String ?: "",
                            label = schema.label,
                            placeholder = schema.placeholder,
                            hint = schema.toolTip,
                            onValueChange = { viewModel.updateField(schema.uuid, it) },
                            description = schema.labeledError,
                            isEnabled = schema.editable,
                            showStatus = !schema.optional
                        )
                    }

                    // Label fields show only their label and take no input. Field types not
                    // matched below draw nothing.
                    FieldType.Label -> {
                        LabeledText(
                            text = schema.label
                        )
                    }

                    else -> {}
                }
            }

            // Buttons are hidden only when there is no state and no schema to show
            if (schemasState.value != null || !schemas.value.isNullOrEmpty()) {
                // The buttons are aligned to the right end of a full-width row.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().wrapContentHeight(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The caller's search receives the map that startSearch hands to its callback,
                    // not the schemas directly.
                    FilledButton(
                        modifier = Modifier.Companion.wrapContentWidth(),
                        text = stringResource(R.string.search),
                        onClick = {
                            viewModel.startSearch { search(it) }
                        }
                    )
                    // Reset clears the view model's state first and then notifies the caller.
                    OutlinedButton(
                        modifier = Modifier.Companion.wrapContentWidth(),
                        text = "إعادة تعيين"
                    ) {
                        viewModel.clear_Search()
                        clearSearch()
                    }
                }
            }

        }
    }

}
