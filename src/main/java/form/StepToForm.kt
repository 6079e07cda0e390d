/*
 * Renders one step of a form whose fields are described by schema objects held in a FormViewModel,
 * and passes each user edit back to that view model. The composable observes loading, error,
 * schema, step and warning LiveData, and starts the service load when it enters composition. It
 * draws warning banners first, then one control per schema chosen by the field type
 * SchemaFieldMapper returns, then a next button. Controls only display state and report changes:
 * every value shown is read from schema.userInputs, and every change goes through an update call
 * on the view model. Conditional visibility for each field is computed against the observed step,
 * so step must be set before any schema is rendered.
 */
package form

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.R
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.Service
import com.alsavel.model.core.ApiResponse
import com.alsavel.model.get
import com.alsavel.model.response.FileUploadServerBody
import app.ui.controls.CheckBox
import app.ui.controls.FilledButton
import app.ui.controls.RadioButton
import app.dropdown.DatePicker
import app.dropdown.ExpandableView
import app.dropdown.FilesPickerField
import app.dropdown.LabeledDescription
import app.dropdown.LabeledText
import app.dropdown.LocationPicker
import app.dropdown.SearchableDropdown
import app.dropdown.TagEditor
import app.dropdown.TextField
import app.dropdown.ValueTextField
import app.dropdown.VisibilityTextField
import app.fieldmap.SchemaFieldMapper
import app.form2.ExpandableSection
import app.form.toDoubleOrNull
import app.form.toLongOrNull
import app.form.isConditionalFieldActive
import notice.NoticeBanner
import notice.NoticeType
import app.ui.form.JoltForm
import util.TextUtils2

/**
 * Generic over the response type of the view model; onRedirect receives the route of a warning's
 * action and does nothing unless the caller supplies a handler.
 */
@Composable
fun <T : ApiResponse> StepToForm(
    activity: FragmentActivity,
    formViewModel: FormViewModel<T>,
    service: Service?,
    onRedirect: (route: String) -> Unit = {}
) {
    // Each LiveData becomes Compose state, so any change posted by the view model recomposes the
    // whole form; warnings start as an empty list so no banner flashes before the first value.
    val isLoading by formViewModel.loading.observeAsState(initial = false)
    val message by formViewModel.errors.observeAsState()
    val schemas by formViewModel.schemas.observeAsState()
    val step by formViewModel.step.observeAsState()
    val warnings by formViewModel.warnings.observeAsState(initial = emptyList())

    // Keyed on the service slug, so loadService runs once when the form first appears and again
    // only when a different slug arrives; a null service still triggers one load with a null key.
    LaunchedEffect(service?.slug) {
        formViewModel.loadService()
    }

    // The loading flag is compared with true so a missing value counts as not loading, and a null
    // error message becomes empty text.
    JoltForm(
        activity = activity,
        isLoading = isLoading == true,
        message = message.orEmpty()
    ) {

        // Banners are built only when the view model reports warnings, and only through the
        // service, so a null service shows none even if warnings exist.
        if (!warnings.isNullOrEmpty()) {
            // Each warning's type string picks the banner style: "warning" and "warnning" give a
            // warning banner, "error" an error banner, and any other value a general one. All
            // three pass the warning's redirect route to onRedirect when tapped.
            service?.getWarningMessages(warnings)?.forEach { warningData ->
                when (warningData.type) {
                    "warning", "warnning" -> {
                        NoticeBanner(
                            text = warningData.text,
                            actionLabel = warningData.redirectTitle,
                            type = NoticeType.Warning,
                            onClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }

                    "error" -> {
                        NoticeBanner(
                            text = warningData.text,
                            actionLabel = warningData.redirectTitle,
                            type = NoticeType.Error,
                            onClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }

                    else -> {
                        NoticeBanner(
                            text = warningData.text,
                            actionLabel = warningData.redirectTitle,
                            type = NoticeType.General,
                            onClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }
                }
            }
        }

        // Schemas are drawn in list order; the mapper returns a field type and an index, and only
        // the type is used here to choose the control.
        schemas?.forEach { schema ->
            val (fieldType, fieldIndex) = SchemaFieldMapper.mapToFieldType(schema)
            when (fieldType) {
                FieldType.CheckBox -> {
                    // The box counts as checked when the first stored input is a non-empty String.
                    // Checking stores the first option's label, unchecking stores an empty string,
                    // so a schema without options stores an empty string either way, and its box
                    // falls back to the text "Label".
                    CheckBox(
                        text = schema.uniforms.optionsList?.list?.firstOrNull()?.label ?: "Label",
                        checked = !(schema.userInputs?.firstOrNull() as? String).isNullOrEmpty(),
                        title = schema.error,
                        expanded = schema.isConditionalFieldActive(step!!),
                        onChecked = {
                            val value = if (it) schema.uniforms.optionsList?.list?.firstOrNull()?.label else ""
                            formViewModel.updateFieldInput(schema.uuid, value.orEmpty())
                        },
                    )
                }

                FieldType.Radio -> {
                    // Computed once so the label and every radio button share the same enabled
                    // state.
                    val active = schema.isConditionalFieldActive(step!!)
                    Column {
                        LabeledText(text = schema.label, isEnabled = active, isRequired = !schema.optional)
                        // Selection is matched by label, so two options with the same label would
                        // both show as selected. Tapping a button stores that item, and a report
                        // of false stores an empty OptionItem.
                        schema.uniforms.optionsList?.getOptionList()?.forEach { item ->
                            RadioButton(
                                text = item.label,
                                selected = (schema.userInputs?.firstOrNull() as? OptionItem)?.label == item.label,
                                expanded = active,
                                onClick = {
                                    formViewModel.updateRadioField(schema.uuid, if (it) item else OptionItem())
                                },
                            )
                        }
                        // The schema's error text is shown under the whole group rather than under
                        // each button.
                        ExpandableSection(title = schema.error, modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }

                FieldType.Text -> {
                    // Text is normalized both when shown and when stored, so what the user sees
                    // matches what the view model holds. Any non-String input shows as empty.
                    TextField(
                        text = TextUtils2.normalize((schema.userInputs?.firstOrNull() as? String).orEmpty()),
                        onValueChange = { formViewModel.updateInput(schema.uuid, TextUtils2.normalize(it)) },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        description = schema.error,
                        isEnabled = schema.editable,
                        isExpanded = schema.isConditionalFieldActive(step!!),
                        showStatus = !schema.optional,
                        hint = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Label -> {
                    // A display-only row: the schema's error text is passed as the secondary
                    // label, and nothing is written back.
                    LabeledText(
                        text = schema.label,
                        isEnabled = schema.isConditionalFieldActive(step!!),
                        label = schema.error,
                        isRequired = !schema.optional
                    )
                }

                FieldType.FileUpload -> {
                    // Stored inputs may be server upload records or plain values; records are
                    // shown by their URL and anything else by its toString text, so files already
                    // on the server and newly picked ones appear in one list.
                    val uploadedFiles = schema.userInputs
                        ?.map { if (it is FileUploadServerBody) it.url else it.toString() }.orEmpty()
                    // The picker's count is the number of files shown, and the limit falls back to
                    // one file when the schema has no maximum. Each change replaces the field's
                    // whole input list with the files the picker reports.
                    FilesPickerField(
                        label = schema.label,
                        count = uploadedFiles.size.toLong(),
                        max = schema.maximum ?: 1,
                        selectedFiles = uploadedFiles,
                        onSelectedFilesChanged = { files ->
                            formViewModel.updateFileInputs(schema.uuid, files)
                        },
                        restrictions = schema.getRestrictionsTypes(),
                        subtitle = schema.error,
                        isExpanded = schema.isConditionalFieldActive(step!!),
                        isRequired = !schema.optional
                    )
                }

                FieldType.Array -> {
                    // Inputs are shown as tags only when stored as an ArrayList of strings; any
                    // other shape shows an empty editor. Adding and removing both write the full
                    // tag list the editor passes back, while typed text is ignored until a tag is
                    // added.
                    TagEditor(
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        value = (schema.userInputs as? ArrayList<String>) ?: emptyList(),
                        onAddClicked = {
                            formViewModel.updateInputs(schema.uuid, it.toList())
                        },
                        onRemoveClicked = {
                            formViewModel.updateInputs(schema.uuid, it.toList())
                        },
                        onValueChange = {},
                        supportingText = schema.error,
                        showLabel = schema.isConditionalFieldActive(step!!),
                        showSupportingText = !schema.optional,
                        hint = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Number -> {
                    // The stored value is shown only after toLongOrNull reads it; when that yields
                    // null the field is empty. Edits are stored as the raw typed text, not as a
                    // number, and the tooltip is passed as the prefix.
                    ValueTextField(
                        value = schema.userInputs?.firstOrNull()?.let { it.toLongOrNull() }?.toString().orEmpty(),
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        onValueChange = { formViewModel.updateInput(schema.uuid, it) },
                        label = schema.label,
                        suffix = schema.error,
                        enabled = schema.editable,
                        visible = schema.isConditionalFieldActive(step!!),
                        isRequired = !schema.optional,
                        prefix = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Password -> {
                    // A non-String input, including none at all, shows as an empty password.
                    val inputValue = schema.userInputs?.firstOrNull() as? String ?: ""
                    VisibilityTextField(
                        value = inputValue,
                        onValueChange = {
                            formViewModel.updateInput(schema.uuid, it)
                        },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        suffix = schema.error,
                        enabled = schema.editable,
                        visible = schema.isConditionalFieldActive(step!!),
                        isRequired = !schema.optional,
                        prefix = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.TextArea -> {
                    // Unlike the single-line text field, this one stores text without normalizing
                    // it and passes no editable flag.
                    TextField(
                        text = schema.userInputs?.firstOrNull() as? String ?: "",
                        onValueChange = {
                            formViewModel.updateInput(schema.uuid, it)
                        },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        description = schema.error,
                        isExpanded = schema.isConditionalFieldActive(step!!),
                        showStatus = !schema.optional,
                        hint = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Date -> {
                    // The selection is stored as a string and read back through toLongOrNull, so a
                    // missing or unreadable value opens the picker with null.
                    // Clearing the date stores nothing rather than the text "null".
                    ExpandableView(isExtended = schema.isConditionalFieldActive(step!!)) {
                        // The date picker sits inside an expandable view, so a field whose
                        // condition is not met collapses rather than disappearing from the list.
                        DatePicker(
                            label = schema.label,
                            selectedDate = schema.userInputs?.firstOrNull().toLongOrNull(),
                            supportingText = schema.error,
                            isRequired = !schema.optional,
                            onDateChanged = {
                                formViewModel.updateFieldInput(schema.uuid, it?.toString().orEmpty())
                            },
                        )
                    }
                }

                FieldType.LazyLoading -> {
                    ExpandableView(isExtended = schema.isConditionalFieldActive(step!!)) {
                        // The options already in the schema are shown at once, and request asks
                        // the view model to load more for this field; the lazy-load status is
                        // shown while loading. A stored input that is not an OptionItem is wrapped
                        // as one whose value is its text, and clearing the selection stores an
                        // empty OptionItem.
                        LazyLoadingField(
                            label = schema.label,
                            options = schema.uniforms.optionsList?.list ?: emptyList(),
                            selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                            loadingText = schema.lazyLoad?.status,
                            onSelected = { selected ->
                                formViewModel.updateField(schema.uuid, selected ?: OptionItem())
                            },
                            request = { formViewModel.loadOptions(schema.uuid) },
                            errorText = schema.error,
                        )
                    }
                }

                FieldType.Select -> {
                    // A select with a dependentOn key takes its options from the selection made in
                    // another field of the step; without that key it uses the flat option list.
                    if (!schema.dependentOn.isNullOrEmpty()) {
                        // The parent field is looked up in the current step by the dependentOn
                        // value, and its first input is read as the chosen OptionItem.
                        val dependentStep = step?.get(schema.dependentOn.toString())
                        val selectedOption = dependentStep?.userInputs?.firstOrNull() as? OptionItem

                        if (selectedOption != null) {
                            val selectedOption2 = schema.userInputs?.firstOrNull() as? OptionItem
                            val selectedOption3 = dependentStep.userInputs?.firstOrNull() as? OptionItem
                                ?: OptionItem()
                            // Child options come from a map keyed by the parent's chosen value;
                            // for example a parent holding value "A" offers the options stored
                            // under "A", and a value with no entry offers none.
                            val dependentOptions = schema.uniforms.optionsList?.map?.get(
                                selectedOption3.value
                            )?.toList() ?: emptyList()

                            // Reset the selection when it is not one of the options for the chosen parent value
                            val find = dependentOptions.find { it.label == selectedOption2?.label }
                            if (find == null) {
                                // When the current label is not among the options for the parent's
                                // value, the field is set to the first of those options, or to an
                                // empty OptionItem when there are none. Once the stored label
                                // matches an option, later recompositions leave it alone.
                                formViewModel.updateField(schema.uuid, dependentOptions.firstOrNull() ?: OptionItem())
                            }

                            // Shown with only the options for the parent's current value, and each
                            // pick is stored as the chosen OptionItem.
                            SearchableDropdown(
                                label = schema.label,
                                selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                    ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                                options = dependentOptions,
                                onSelected = {
                                    formViewModel.updateField(schema.uuid, it)
                                },
                                supportingText = schema.error,
                                readOnly = schema.isConditionalFieldActive(step!!),
                                isRequired = !schema.optional,
                                enabled = schema.editable,
                                emptyListMessage = "No Matches",
                            )
                        } else {
                            // The field this one depends on has no selection yet: clear this field and show a hint
                            val hint =
                                "\u0639\u0644\u064a\u0643 \u0627\u062e\u062a\u064a\u0627\u0631 ${dependentStep?.label}  \u0623\u0648\u0644\u064b\u0627."
                            // With no parent selection the field is cleared on each composition,
                            // so a value chosen under an earlier parent choice cannot stay stored.
                            formViewModel.updateField(schema.uuid, OptionItem())
                            // With no options to show, the dropdown's empty-list message is the
                            // hint built above, which includes the parent field's label.
                            SearchableDropdown(
                                label = schema.label,
                                selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                    ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                                options = emptyList(),
                                onSelected = { formViewModel.updateField(schema.uuid, it) },
                                readOnly = schema.isConditionalFieldActive(step!!),
                                isRequired = !schema.optional,
                                enabled = schema.editable,
                                supportingText = schema.error,
                                emptyListMessage = hint,
                            )
                            emptyList<OptionItem>()
                        }
                    } else {
                        // A schema without an option list gives an empty list here rather than
                        // null.
                        val options = schema.uniforms.optionsList?.list.orEmpty()
                        SearchableDropdown(
                            label = schema.label,
                            selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                            options = options,
                            onSelected = {
                                formViewModel.updateField(schema.uuid, it)
                            },
                            readOnly = schema.isConditionalFieldActive(step!!),
                            isRequired = !schema.optional,
                            enabled = schema.editable,
                            supportingText = schema.error,
                            emptyListMessage = "No Matches",
                        )
                    }
                }

                FieldType.Location -> {
                    // The position is stored as a one-element list holding a map with "lat" and
                    // "lng" keys. A stored position (an edited order) is where the picker starts, so
                    // its first report writes that position back rather than the default point.
                    val saved = schema.userInputs?.firstOrNull() as? Map<*, *>
                    // Each coordinate is read on its own, so a map missing only "lng" keeps its
                    // stored latitude and uses the fixed longitude below.
                    val savedLat = saved?.get("lat").toDoubleOrNull()
                    val savedLng = saved?.get("lng").toDoubleOrNull()
                    // Without a stored position the picker opens at the fixed coordinates given
                    // below. Each reported position overwrites the field with a fresh one-element
                    // list holding a lat and lng map, the same shape that is read back above.
                    LocationPicker(
                        label = schema.label,
                        text = schema.error,
                        enabled = schema.isConditionalFieldActive(step!!),
                        editable = !schema.optional,
                        latitude = savedLat ?: 30.044453096223066,
                        longitude = savedLng ?: 31.235695582200567,
                        onLocationSelected = { lat, lng ->
                            formViewModel.updateInputs(schema.uuid, listOf(mapOf("lat" to lat, "lng" to lng)))
                        }
                    )
                }

                else -> {
                    // Field types without a dedicated control are shown as a description holding
                    // the type's name, so the field is visible but cannot be edited.
                    LabeledDescription(
                        label = schema.label,
                        description = fieldType.toString() + "\n",
                        defaultExpanded = schema.isConditionalFieldActive(step!!)
                    )
                }
            }
        }

        // The button appears only when at least one schema exists, is always enabled, and hands
        // validation and submission to startSubmitting.
        if (!schemas.isNullOrEmpty()) {
            FilledButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.next),
                enabled = true,
                onClick = {
                    formViewModel.startSubmitting()
                }
            )
        }
    }

}
