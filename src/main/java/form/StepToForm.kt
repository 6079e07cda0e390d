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
import controls.FilledButton
import controls.RadioButton
import app.dropdown.DatePicker
import dropdown.FilesPicker
import app.dropdown.LabeledDescription
import app.dropdown.LabeledText
import app.dropdown.LocationPicker
import dropdown.SearchableDropdown
import dropdown.TagEditor
import app.dropdown.TextField
import app.dropdown.ValueTextField
import app.dropdown.VisibilityTextField
import app.fieldmap.SchemaFieldMapper
import form2.ExpandableSection
import app.form.NumberUtils
import formutil.isConditionalFieldActive
import notice.NoticeBanner
import notice.NoticeType
import screen.JoltForm
import text.TextUtils2

@Composable
fun <T : ApiResponse> StepToForm(
    activity: FragmentActivity,
    formViewModel: FormViewModel<T>,
    service: Service?,
    onRedirect: (route: String) -> Unit = {}
) {
    // Loading and warnings have initial values, so the first frame shows not-loading and no
    // banners. Message, schemas and step start as null until their LiveData emits.
    val isLoading by formViewModel.getLoading().observeAsState(initial = false)
    val message by formViewModel.getMessage().observeAsState()
    val schemas by formViewModel.getSchemas().observeAsState()
    val step by formViewModel.getStepLiveData().observeAsState()
    val warnings by formViewModel.getWarnings().observeAsState(initial = emptyList())

    // Keyed on the service slug, so the load runs on first composition and again only when the
    // slug changes, not on every recomposition. A null service still gives a key of null, so it
    // loads once.
    LaunchedEffect(service?.slug) {
        formViewModel.loadService()
    }

    JoltForm(
        activity = activity,
        isLoading = isLoading == true,
        message = message.orEmpty()
    ) {

        // Without a service no banners are shown, even when warnings exist.
        if (!warnings.isNullOrEmpty()) {
            // Types "warning" and "warnning" both show as Warning and "error" as Error. Any other
            // type shows as General. Every banner's action passes its redirectRoute to onRedirect,
            // and the default onRedirect does nothing with it.
            service?.getWarningMessages(warnings)?.forEach { warningData ->
                when (warningData.type) {
                    "warning", "warnning" -> {
                        NoticeBanner(
                            message = warningData.text,
                            actionText = warningData.redirectTitle,
                            type = NoticeType.Warning,
                            onActionClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }

                    "error" -> {
                        NoticeBanner(
                            message = warningData.text,
                            actionText = warningData.redirectTitle,
                            type = NoticeType.Error,
                            onActionClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }

                    else -> {
                        NoticeBanner(
                            message = warningData.text,
                            actionText = warningData.redirectTitle,
                            type = NoticeType.General,
                            onActionClick = {
                                onRedirect.invoke(warningData.redirectRoute)
                            },
                        )
                    }
                }
            }
        }

        schemas?.forEach { schema ->
            val (fieldType, fieldIndex) = SchemaFieldMapper.mapToFieldType(schema)
            when (fieldType) {
                FieldType.CheckBox -> {
                    // Checking stores the first option's label, not its value, and unchecking
                    // stores an empty string. The box reads as checked whenever the first input is
                    // a non-empty string.
                    CheckBox(
                        label = schema.uniforms.optionsList?.list?.firstOrNull()?.label ?: "Label",
                        checked = !(schema.userInputs?.firstOrNull() as? String).isNullOrEmpty(),
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        onCheckedChange = {
                            val value = if (it) schema.uniforms.optionsList?.list?.firstOrNull()?.label else ""
                            formViewModel.updateFieldInput(schema.uuid, value.orEmpty())
                        },
                    )
                }

                FieldType.Radio -> {
                    val active = isConditionalFieldActive(schema, step!!)
                    Column {
                        LabeledText(label = schema.label, active = active)
                        // Selection is matched by label, so options that share a label all show as
                        // selected. A click with false stores an empty OptionItem, which clears
                        // the choice.
                        schema.uniforms.optionsList?.getOptionList()?.forEach { item ->
                            RadioButton(
                                label = item.label ?: "Label",
                                selected = (schema.userInputs?.firstOrNull() as? OptionItem)?.label == item.label,
                                active = active,
                                onClick = {
                                    formViewModel.updateRadioField(schema.uuid, if (it) item else OptionItem())
                                },
                            )
                        }
                        // One error area is shown under the whole group rather than under each
                        // button.
                        ExpandableSection(error = schema.error, modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }

                FieldType.Text -> {
                    // Text is normalized both when shown and when written, so edits always reach
                    // the view model already normalized.
                    TextField(
                        value = TextUtils2.normalize((schema.userInputs?.firstOrNull() as? String).orEmpty()),
                        onValueChange = { formViewModel.updateInput(schema.uuid, TextUtils2.normalize(it)) },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        error = schema.error,
                        editable = schema.editable,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        tooltip = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Label -> {
                    LabeledText(
                        label = schema.label,
                        active = isConditionalFieldActive(schema, step!!),
                        error = schema.error,
                        optional = schema.optional
                    )
                }

                FieldType.FileUpload -> {
                    // Minimum and maximum each default to 1 when the schema leaves them unset.
                    // Uploaded entries show a server body by its url and anything else by its
                    // toString.
                    FilesPicker(
                        label = schema.label,
                        minFiles = schema.minimum ?: 1,
                        maxFiles = schema.maximum ?: 1,
                        uploadedFiles = schema.userInputs
                            ?.map { if (it is FileUploadServerBody) it.url else it.toString() }.orEmpty(),
                        onFilesSelected = { files ->
                            formViewModel.updateFileInputs(schema.uuid, files)
                        },
                        fileSpec = schema.restrictionsTypes,
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional
                    )
                }

                FieldType.Array -> {
                    // Tags are seeded only when userInputs is an ArrayList; any other list type
                    // starts empty. Adding a tag goes through updateArrayInput, while removing or
                    // reordering replaces the whole list.
                    TagEditor(
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        initialTags = (schema.userInputs as? ArrayList<String>) ?: emptyList(),
                        addUserInput = {
                            formViewModel.updateArrayInput(schema.uuid, it)
                        },
                        removeTag = {
                            formViewModel.setUserInputs(schema.uuid, it.toList())
                        },
                        updateTags = {
                            formViewModel.setUserInputs(schema.uuid, it.toList())
                        },
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        tooltip = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Number -> {
                    // The stored value is shown only when NumberUtils can read it as a Long;
                    // otherwise the field is empty. Typed text is passed on unparsed.
                    ValueTextField(
                        value = schema.userInputs?.firstOrNull()?.let { NumberUtils.toLongOrNull(it) }?.toString().orEmpty(),
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        onValueChange = { formViewModel.updateInput(schema.uuid, it) },
                        label = schema.label,
                        error = schema.error,
                        editable = schema.editable,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        tooltip = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Password -> {
                    // A non-string input shows as an empty field.
                    val inputValue = schema.userInputs?.firstOrNull() as? String ?: ""
                    VisibilityTextField(
                        value = inputValue,
                        onValueChange = {
                            formViewModel.updateInput(schema.uuid, it)
                        },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        error = schema.error,
                        editable = schema.editable,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        tooltip = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.TextArea -> {
                    // Unlike Text, the text area neither normalizes input nor passes the editable
                    // flag.
                    TextField(
                        value = schema.userInputs?.firstOrNull() as? String ?: "",
                        onValueChange = {
                            formViewModel.updateInput(schema.uuid, it)
                        },
                        label = schema.label,
                        placeholder = schema.uniforms.placeholder.orEmpty(),
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        tooltip = schema.tooltip.orEmpty(),
                    )
                }

                FieldType.Date -> {
                    // The selection is stored as a string and read back through toLongOrNull, so a
                    // missing or unreadable value opens the picker with null.
                    DatePicker(
                        label = schema.label,
                        initialMillis = NumberUtils.toLongOrNull(schema.userInputs?.firstOrNull()),
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        onDateSelected = {
                            formViewModel.updateFieldInput(schema.uuid, it.toString())
                        },
                    )
                }

                FieldType.LazyLoading -> {
                    // A non-OptionItem input is wrapped with its toString as value. With no input
                    // at all, that value is the text "null", because toString on a null gives
                    // "null".
                    LazyLoadingField(
                        label = schema.label,
                        options = schema.uniforms.optionsList?.list ?: emptyList(),
                        selectedOption = (schema.userInputs?.firstOrNull() as? OptionItem)
                            ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                        optionLoadingState = schema.lazyLoad?.status,
                        onSelect = { selected ->
                            formViewModel.updateField(schema.uuid, selected)
                        },
                        onLoadNext = { formViewModel.loadOptions(schema.uuid) },
                        active = isConditionalFieldActive(schema, step!!),
                        error = schema.error,
                    )
                }

                FieldType.Select -> {
                    if (!schema.dependentOn.isNullOrEmpty()) {
                        // dependentOn holds the key of another field in the same step. Its first
                        // user input, if it is an OptionItem, drives which options are offered
                        // here.
                        val dependentStep = step?.get(schema.dependentOn.toString())
                        val selectedOption = dependentStep?.userInputs?.firstOrNull() as? OptionItem

                        if (selectedOption != null) {
                            val selectedOption2 = schema.userInputs?.firstOrNull() as? OptionItem
                            val selectedOption3 = dependentStep.userInputs?.firstOrNull() as? OptionItem
                                ?: OptionItem()
                            // Dependent options are looked up in optionsList.map by the parent's
                            // selected value, not its label.
                            val dependentOptions = schema.uniforms.optionsList?.map?.get(
                                selectedOption3.value
                            )?.toList() ?: emptyList()

                            // Reset the selection when it is not one of the options for the chosen parent value
                            val find = dependentOptions.find { it.label == selectedOption2?.label }
                            // The parent's value picks which option list applies. If the current
                            // selection's label is not in that list, the first option is written
                            // (or an empty item if the list is empty). For example, if the parent
                            // moves from A to B while an A option is selected, the field switches
                            // to B's first option.
                            if (find == null) {
                                formViewModel.updateField(schema.uuid, dependentOptions.firstOrNull() ?: OptionItem())
                            }

                            SearchableDropdown(
                                label = schema.label,
                                selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                    ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                                options = dependentOptions,
                                onOptionSelected = {
                                    formViewModel.updateField(schema.uuid, it)
                                },
                                error = schema.error,
                                active = isConditionalFieldActive(schema, step!!),
                                optional = schema.optional,
                                editable = schema.editable,
                                placeholder = "No Matches",
                            )
                        } else {
                            // The field this one depends on has no selection yet: clear this field and show a hint
                            val hint =
                                "\u0639\u0644\u064a\u0643 \u0627\u062e\u062a\u064a\u0627\u0631 ${dependentStep?.label}  \u0623\u0648\u0644\u064b\u0627."
                            // While the parent has nothing selected, this field is reset to an
                            // empty item each time this branch composes, so no stale child choice
                            // outlives a cleared parent.
                            formViewModel.updateField(schema.uuid, OptionItem())
                            SearchableDropdown(
                                label = schema.label,
                                selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                    ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                                options = emptyList(),
                                onOptionSelected = { formViewModel.updateField(schema.uuid, it) },
                                active = isConditionalFieldActive(schema, step!!),
                                optional = schema.optional,
                                editable = schema.editable,
                                error = schema.error,
                                placeholder = hint,
                            )
                            emptyList<OptionItem>()
                        }
                    } else {
                        // Without a parent field, the flat options list is offered and no reset is
                        // applied.
                        val options = schema.uniforms.optionsList?.list.orEmpty()
                        SearchableDropdown(
                            label = schema.label,
                            selectedItem = (schema.userInputs?.firstOrNull() as? OptionItem)
                                ?: OptionItem(value = (schema.userInputs?.firstOrNull().toString())),
                            options = options,
                            onOptionSelected = {
                                formViewModel.updateField(schema.uuid, it)
                            },
                            active = isConditionalFieldActive(schema, step!!),
                            optional = schema.optional,
                            editable = schema.editable,
                            error = schema.error,
                            placeholder = "No Matches",
                        )
                    }
                }

                FieldType.Location -> {
                    // The position is stored as a one-element list holding a map with "lat" and
                    // "lng" keys. The stored value is not passed back into the picker.
                    LocationPicker(
                        label = schema.label,
                        error = schema.error,
                        active = isConditionalFieldActive(schema, step!!),
                        optional = schema.optional,
                        onLocationChanged = { lat, lng ->
                            formViewModel.setUserInputs(schema.uuid, listOf(mapOf("lat" to lat, "lng" to lng)))
                        }
                    )
                }

                else -> {
                    // Unmapped field types show their label with the type's name as the
                    // description.
                    LabeledDescription(
                        label = schema.label,
                        description = fieldType.toString() + "\n",
                        active = isConditionalFieldActive(schema, step!!)
                    )
                }
            }
        }

        // The Next button appears only when at least one schema exists and is always enabled.
        // Tapping it calls startSubmitting.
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
