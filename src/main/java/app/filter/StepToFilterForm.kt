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
import app.form.NumberUtils
import app.ui.controls.FilledButton
import app.ui.controls.OutlinedButton
import app.ui.form.JoltForm
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.UIFilterSchema
import form.ErrorState
import form.LazyLoadingField

/**
 * Renders one control per schema, in list order. uiSchemas supplies the fields to draw, and
 * mutableUiSchemas being null switches the whole form to the error state.
 */
@Composable
fun StepToFilterForm(
    activity: FragmentActivity,
    viewModel: FilterFormViewModel,
    search: (Map<String, Any?>) -> Unit,
    clearSearch: () -> Unit
) {

    val schemas = viewModel.uiSchemas.observeAsState()
    // This is a separate observation from schemas. It also serves as the lookup source for the
    // parents of dependent selects.
    val schemasState = viewModel.mutableUiSchemas.observeAsState()


    JoltForm(
        activity = activity,
        isEmpty = schemas.value.isNullOrEmpty()
    ) {
        if (schemasState.value == null) {
            // Retry reloads the schemas without the swipe-loading indicator.
            ErrorState(
                errorTitle = "حدث خطأ ما !"
            ) {
                viewModel.reload(withSwipeLoading = false)
            }
        } else {
            // Field types not listed below render nothing.
            schemas.value?.forEach { schema ->
                when (schema.fieldType) {
                    FieldType.Text -> {
                        TextField(
                            value = schema.userInput as? String ?: "",
                            onChange = { viewModel.updateFieldWithText(schema.uuid, it) },
                            title = schema.label,
                            hint = schema.placeholder,
                            toolTip = schema.toolTip,
                            error = schema.labeledError,
                            editable = schema.editable,
                            optional = schema.optional,
                        )
                    }

                    // Number input is kept as text, the same as Text, through updateFieldWithText.
                    FieldType.Number -> {
                        ValueTextField(
                            value = schema.userInput as? String ?: "",
                            hint = schema.placeholder,
                            toolTip = schema.toolTip,
                            onChange = { viewModel.updateFieldWithText(schema.uuid, it) },
                            title = schema.label,
                            error = schema.labeledError,
                            editable = schema.editable,
                            optional = schema.optional
                        )
                    }

                    FieldType.Select -> {
                        if (schema.independent) {
                            // A null options list shows an empty dropdown rather than failing.
                            val options = schema.optionsList.list ?: emptyList()
                            // When userInput is not an OptionItem, it is shown as its text form,
                            // wrapped in an OptionItem with a null value.
                            SearchableDropdown(
                                title = schema.label,
                                toolTip = schema.toolTip,
                                selection = schema.userInput as? OptionItem ?: OptionItem(null, "${schema.userInput}",false),
                                options = options,
                                editable = schema.editable,
                                error = schema.error,
                                optional = schema.optional,
                                noMatches = "No Matches",
                                onSelect = { viewModel.updateFieldWithOption(schema.uuid, it) }
                            )

                        } else if (!schema.independent) {

                            // The parent is looked up in mutableUiSchemas, not uiSchemas. If no
                            // parent is found, the field stays locked.
                            val dependentSchema = schemasState.value?.let {
                                findByUuid(it, schema.dependentOn)
                            }
                            // The parent counts as chosen once its userInput is non-null, whatever
                            // its type.
                            val hasDependentSchemaDone = dependentSchema?.userInput != null

                            // Unlike the independent branch, a non-OptionItem input shows an empty
                            // OptionItem here, not its text.
                            val dependentOn = schema.userInput as? OptionItem
                            // Only uuid, label and userInput are carried over. A missing parent
                            // yields empty strings.
                            val filter =
                                UIFilterSchema(
                                    uuid = dependentSchema?.uuid ?: "",
                                    label = dependentSchema?.label ?: "",
                                    userInput = dependentSchema?.userInput
                                )
                            // A parent input that is not an OptionItem falls back to a default
                            // OptionItem, whose value is then used as the filter key.
                            val item = filter.userInput as? OptionItem
                                ?: OptionItem()
                            // Options are narrowed to those matching the parent's selected value,
                            // and the list stays empty until the parent is chosen.
                            val onFilterValue =
                                if (hasDependentSchemaDone) schema.optionsList.getOptionList(item.value) else emptyList()

                            // The child is read-only until its parent is chosen, even if
                            // schema.editable is true. The tooltip then names the parent's label.
                            SearchableDropdown(
                                title = schema.label,
                                toolTip = if (!hasDependentSchemaDone) "عليك اختيار ${filter.label}  أولًا." else "",
                                selection = dependentOn ?: OptionItem(),
                                options = onFilterValue,
                                editable = schema.editable && hasDependentSchemaDone,
                                error = schema.error,
                                optional = schema.optional,
                                noMatches = "No Matches",
                                onSelect = { viewModel.updateFieldWithOption(schema.uuid, it) }
                            )
                        }

                    }

                    // The picked date is stored as its string form and read back through
                    // NumberUtils.toLongOrNull.
                    FieldType.Date -> {
                        DatePicker(
                            title = schema.label,
                            toolTip = schema.toolTip,
                            error = schema.error,
                            date = NumberUtils.toLongOrNull(schema.userInput),
                            onDateChange = {
                                viewModel.updateFieldWithText(schema.uuid, "$it")
                            },
                            optional = schema.optional

                        )
                    }

                    FieldType.LazyLoading -> {
                        LazyLoadingField(
                            label = schema.label,
                            status = schema.lazyLoad?.status,
                            value = schema.userInput as? OptionItem
                                ?: OptionItem(null, "${schema.userInput}", false),
                            options = schema.optionsList.list ?: emptyList(),
                            onChange = { viewModel.updateFieldWithOption(schema.uuid, it) },
                            error = schema.error,
                            onLoadMoreOptions = { viewModel.onFieldRemoved(schema.uuid) }
                        )
                    }

                    FieldType.TextArea -> {
                        TextField(
                            value = schema.userInput as? String ?: "",
                            title = schema.label,
                            hint = schema.placeholder,
                            toolTip = schema.toolTip,
                            onChange = { viewModel.updateFieldWithText(schema.uuid, it) },
                            error = schema.labeledError,
                            editable = schema.editable,
                            optional = schema.optional
                        )
                    }

                    // Label fields take no input and show the schema label as text.
                    FieldType.Label -> {
                        LabeledText(
                            value = schema.label
                        )
                    }

                    else -> {}
                }
            }

            // Buttons are hidden only when there is no state and no schema to show
            if (schemasState.value != null || !schemas.value.isNullOrEmpty()) {
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().wrapContentHeight(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The view model builds the field map, which then reaches the caller through
                    // search.
                    FilledButton(
                        modifier = Modifier.Companion.wrapContentWidth(),
                        text = stringResource(R.string.search),
                        loading = true,
                        onClick = {
                            viewModel.startSearch { search(it) }
                        }
                    )
                    OutlinedButton(
                        modifier = Modifier.Companion.wrapContentWidth(),
                        text = "إعادة تعيين",
                        loading = true
                    ) {
                        // The view model state is reset before the caller's clearSearch runs.
                        viewModel.clearSearch()
                        clearSearch()
                    }
                }
            }

        }
    }

}
