/*
 * Turns a submitted form entry and its schema map into readable output. appendSummary walks the
 * entry's fields and writes "label: value postfix" lines into uiHistory.details and upload lists
 * into uiHistory.attachedFile. resolveStepSchema instead builds a per-field schema map whose
 * userInputs hold the formatted values. Both paths look up each key's Schema, classify it with
 * SchemaFieldMapper.mapToFieldType and format the value through the same private helpers, so
 * changing a helper changes both outputs. Select, Radio and LazyLoading labels come from a
 * "selectedLabels" map in the entry or from the schema's options. Flexible fields are lists of
 * sub-entries handled by recursion with the nested schema.
 */
package app.fieldmap

import app.form.formatTwoDecimals
import app.form.toDoubleOrNull
import app.form.toLongString
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.Schema
import com.alsavel.model.Step
import com.alsavel.model.response.Config
import com.alsavel.model.response.FileUploadServerBody
import com.google.gson.Gson
import logging.Logger
import network.config.ApiUrls
import util.ServerDateUtils
import util.expandNestedSchemas
import util.flattenOrderMap

object FormSummarizer {

    /**
     * Mutates and returns the same uiHistory: each shown field adds one line to details, or one
     * label-to-list pair to attachedFile. When details is null, no text is written, but uploads
     * are still collected. originalOrder is read only for FileUpload fields, so with the default
     * empty map those fields produce nothing.
     */
    fun Map<String, Any?>.appendSummary(
        schema: LinkedHashMap<String, Schema>?,
        appConfig: Config,
        uiHistory: UiHistory,
        originalOrder: Map<String, Any?> = emptyMap(),
    ): UiHistory {
        // Fields are visited in the order flattenOrderMap returns, which sets the order of the
        // summary lines.
        val flattenOriginal = flattenOrderMap(this)

        flattenOriginal.forEach { (rootKey, rootValue) ->

            if (rootKey == "data") {
                // The nested map is read from the receiver under "data", not from the flattened
                // value. The recursion keeps the same schema, history and originalOrder, so nested
                // fields append in place.
                @Suppress("UNCHECKED_CAST")
                val nested = this["data"] as? Map<String, Any?> ?: return@forEach
                nested.appendSummary(schema, appConfig, uiHistory, originalOrder)
                return@forEach
            }

            if (rootValue == null) return@forEach

            val targetSchemaResult = schema?.get(rootKey)
            // A field is skipped when it has no schema entry or an empty label, so fields without
            // labels never appear.
            if (targetSchemaResult == null || targetSchemaResult.label.isNullOrEmpty()) return@forEach

            // Only the first element of the mapper's pair picks the branch. Unknown, Location,
            // Object and Password have no branch here and fall to else, adding nothing.
            val typeResult = SchemaFieldMapper.mapToFieldType(targetSchemaResult)

            when (typeResult.first) {

                FieldType.Text -> {
                    // sanitizeText gives null for empty strings and for values that are neither
                    // text nor numbers, and that drops the line. Numbers come back formatted.
                    val userInput = sanitizeText(rootValue)
                    if (userInput == null) return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $userInput " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Number -> {
                    // Any numberType other than "float" is shown as a whole number through
                    // toLongString.
                    val isFloat = targetSchemaResult.numberType == "float"

                    val formatted = formatNumber(rootValue, isFloat)
                    if (formatted == null) return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $formatted " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Label -> {
                    val labelText = sanitizeText(targetSchemaResult.label)
                    // no UI output required for label type
                }

                FieldType.TextArea -> {
                    val userInput = sanitizeText(rootValue)
                    if (userInput == null) return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $userInput " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Select -> {
                    // The value of the field named by dependentOn chooses which option list
                    // resolveSelectLabel searches. A missing key becomes an empty string.
                    val dependentValue =
                        (this[targetSchemaResult.dependentOn] ?: "").toString()

                    // The cast checks only that the value is a Map, because the generic arguments
                    // are erased. When the key is absent or holds something else, the cache is
                    // null and labels come from the schema options.
                    @Suppress("UNCHECKED_CAST")
                    val selectionCache =
                        this["selectedLabels"] as? Map<String, Map<String, String>>

                    // A null label (no cached label, or an empty or non-string value) drops the
                    // field from the summary.
                    val finalLabel =
                        resolveSelectLabel(
                            rootValue,
                            targetSchemaResult,
                            dependentValue,
                            rootKey,
                            selectionCache
                        ) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $finalLabel " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Array -> {
                    val joined = joinListItems(rootValue) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $joined " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.CheckBox -> {
                    // Only a list's first String element, or a plain String, is shown. An empty
                    // list or any other type drops the field.
                    val valueText = firstString(rootValue) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $valueText " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Radio -> {
                    val dependentValue =
                        (this[targetSchemaResult.dependentOn] ?: "").toString()

                    @Suppress("UNCHECKED_CAST")
                    val selectionCache =
                        this["selectedLabels"] as? Map<String, Map<String, String>>

                    val finalLabel =
                        resolveSelectLabel(
                            rootValue,
                            targetSchemaResult,
                            dependentValue,
                            rootKey,
                            selectionCache
                        ) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $finalLabel " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.FileUpload -> {
                    // The upload value is read from originalOrder under the same key, not from
                    // rootValue.
                    val fileUploads = prepareFileUploads(
                        input = originalOrder[rootKey],
                        appConfig = appConfig
                    )

                    if (fileUploads == null) return@forEach

                    // Uploads are keyed by label. Map plus keeps the right-hand value, so two
                    // upload fields that share a label leave only the later list.
                    val uploadMapLocal = mapOf(
                        targetSchemaResult.label.toString() to fileUploads
                    )

                    val existingList = uiHistory.attachedFile
                    // A new map is assigned each time instead of mutating the existing one.
                    uiHistory.attachedFile = existingList + uploadMapLocal
                }

                FieldType.Date -> {
                    // formatDate returns null only for a null value, and this is skipped earlier.
                    val formatted = formatDate(rootValue) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $formatted " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.LazyLoading -> {
                    // LazyLoading resolves its label the same way as Select and Radio.
                    val dependentValue =
                        (this[targetSchemaResult.dependentOn] ?: "").toString()

                    @Suppress("UNCHECKED_CAST")
                    val selectionCache =
                        this["selectedLabels"] as? Map<String, Map<String, String>>

                    val finalLabel =
                        resolveSelectLabel(
                            rootValue,
                            targetSchemaResult,
                            dependentValue,
                            rootKey,
                            selectionCache
                        ) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $finalLabel " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Flexible -> {
                    if (rootValue is List<*>) {

                        // A list value holds repeated sub-entries: a header line comes first, then
                        // each sub-entry is summarized with the nested schema and followed by a
                        // separator line.
                        uiHistory.details?.append("${targetSchemaResult.label}:: ⬇️\n")

                        // These recursive calls pass no originalOrder, so FileUpload fields inside
                        // sub-entries add nothing. Each element must be a Map or the cast throws
                        // ClassCastException.
                        @Suppress("UNCHECKED_CAST")
                        rootValue.forEach { subEntry ->
                            (subEntry as Map<String, Any?>).appendSummary(
                                targetSchemaResult.schema,
                                appConfig,
                                uiHistory
                            )
                            uiHistory.details?.append("__________\n")
                        }

                    } else {
                        // A value that is not a list is printed as it stands, without the postfix.
                        uiHistory.details?.append(
                            "${targetSchemaResult.label}: $rootValue\n"
                        )
                    }
                }

                FieldType.PaymentNumber -> {
                    // formatCurrency gives null for values that do not parse as numbers, and that
                    // drops the field.
                    val formatted = formatCurrency(rootValue) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $formatted " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                FieldType.Local -> {
                    // The line shows the schema's defaultValue, not the submitted value. A null
                    // default drops the field.
                    val defaultResolved =
                        defaultValueOf(rootValue, targetSchemaResult) ?: return@forEach

                    val builderLocal = uiHistory.details ?: return@forEach
                    builderLocal.append(
                        "${targetSchemaResult.label}: $defaultResolved " +
                                "${targetSchemaResult.postfix}\n"
                    )
                }

                else -> Unit
            }
        }

        return uiHistory
    }

    /**
     * Builds the display schema of the step for one entry. Keys containing ".$" and fields the
     * filter accepts are removed, each remaining field gets its formatted value in userInputs, and
     * nested schemas are expanded last. A null entry counts as empty, so only fields with a
     * defaultValue remain.
     */
    fun Step.resolveStepSchema(
        entry: Map<String, Any?>? = emptyMap(),
        appConfig: Config,
        filter: (Schema) -> Boolean = ExcludeNothingSelectFilter,
    ): LinkedHashMap<String, Schema> {

        val flattenEntry = flattenOrderMap(entry ?: emptyMap())

        // toMutableMap yields a LinkedHashMap, which keeps the field order and satisfies the cast.
        // Any exception while formatting, such as a ClassCastException from an unexpected value
        // shape or a Gson parse error, falls back to the step's fieldsSchema as it stands.
        val baseSchema = try {
            buildFieldSchemas(fieldsSchema, flattenEntry, appConfig, filter)
                .toMap()
                .toMutableMap() as LinkedHashMap<String, Schema>
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(Unit.toString())
            fieldsSchema
        }

        // Expansion runs on either the built map or the fallback map.
        return expandNestedSchemas(baseSchema)
    }


    /* ---------- Private helpers ---------- */

    private fun defaultValueOf(value: Any?, schema: Schema): Any? = schema.defaultValue

    private fun formatNumber(value: Any?, isFloat: Boolean): String? {
        return if (!isFloat) {
            value.toLongString()
        } else {
            value.toDoubleOrNull()?.let { formatTwoDecimals(it) }
        }
    }

    /**
     * Returns null for non-numeric values. Otherwise it returns the formatTwoDecimals text
     * followed by a fixed currency suffix.
     */
    private fun formatCurrency(value: Any?): String? {
        return if (value.toDoubleOrNull() == null) {
            null
        } else {
            val formatted = value.toDoubleOrNull()?.let { formatTwoDecimals(it) }
            "$formatted جنيه مصري"
        }
    }

    /**
     * Returns the display label for a chosen option. When the schema sets selectedLabel and a
     * cache is present, only the cache decides, so a missing entry gives null even if the options
     * contain the value. Otherwise the value must be a non-empty String matched against the option
     * list, and the raw value is returned when nothing matches. For example, value "2" with an
     * option of value "2" and label "Two" gives "Two"; with no such option it gives "2".
     */
    private fun resolveSelectLabel(
        value: Any?,
        schema: Schema,
        selectedValue: String,
        rootKey: String,
        selectCacheLabels: Map<String, Map<String, String>>?,
    ): String? {
        // Callers filter out nulls first; a null here throws IllegalArgumentException.
        require(value != null)

        if (schema.selectedLabel && selectCacheLabels != null) {
            return selectCacheLabels[rootKey]?.get(value)
        }

        val selected = value as? String ?: return null
        if (selected.isEmpty()) return null

        // A field with a dependentOn, or any non-empty parent value, asks for the options filtered
        // by that parent value; otherwise the full list is used. A null optionsList leads to the
        // raw value being returned.
        val options = if (schema.dependentOn.isNullOrEmpty().not() || selectedValue.isNotEmpty()) {
            schema.uniforms.optionsList?.getOptionList(selectedValue)
        } else {
            schema.uniforms.optionsList?.getOptionList() ?: emptyList()
        }

        val found = options?.firstOrNull { it.value == value }?.label
        return found ?: selected
    }

    /**
     * Each item becomes its own indented bullet line: ["a", "b"] gives "\n\t\t⦿ a\n\t\t⦿ b". A
     * non-null value that is not a list yields an empty string rather than null, so the field
     * still appears with no items.
     */
    private fun joinListItems(value: Any?): String? {
        if (value == null) return null
        val sb = StringBuilder("")
        @Suppress("UNCHECKED_CAST")
        (value as? List<String>)?.forEach { item -> sb.append("\n\t\t⦿ $item") }
        return sb.toString()
    }

    private fun firstString(value: Any?): String? {
        return when (value) {
            is List<*> -> value.firstOrNull() as? String
            is String -> value
            else -> null
        }
    }

    /**
     * Numbers are always formatted as floats. Non-empty strings made only of ASCII letters,
     * digits, space, dot, underscore and hyphen get a leading U+200E left-to-right mark, so they
     * keep their direction among right-to-left text. Other strings pass unchanged, and empty
     * strings or other types give null.
     */
    private fun sanitizeText(value: Any?): String? {
        return when (value) {
            is Number -> formatNumber(value, true)
            else -> {
                val string = (value as? String)?.takeIf { it.isNotEmpty() }
                if (string != null && isSafeText(string)) "\u200E$string" else string
            }
        }
    }

    private fun formatDate(value: Any?): String? {
        if (value == null) return null
        // A non-null value that is not a String is passed on as an empty string instead of being
        // rejected.
        val rawValue = value as? String ?: ""
        // reformatDate's default pattern is this one, in Cairo time.
        return ServerDateUtils.reformatDate(rawValue)
    }

    /**
     * Renders the list of sub-entries of a Flexible field as one text block that begins with the
     * arrow marker. A String value is appended after a blank line, and any other non-list returns
     * only the marker. An empty list, or a schema with no nested fields, returns null. Each
     * sub-entry is formatted through buildFieldSchemas and written as indented "label: value"
     * lines, with a dashed separator after each sub-entry.
     */
    private fun formatEntries(
        schema: Schema,
        value: Any?,
        appConfig: Config,
        filter: (Schema) -> Boolean = ExcludeNothingFilter,
    ): String? {

        val sb = StringBuilder("⬇️")

        val list = value as? List<*> ?: run {
            val str = value as? String ?: return sb.toString()
            return sb.append("\n\n$str").toString()
        }

        if (schema.schema.isEmpty() || list.isEmpty()) return null

        @Suppress("UNCHECKED_CAST")
        val typedList = list as List<Map<String, Any?>>

        typedList.forEach { itemMap ->

            val fieldSchemas =
                buildFieldSchemas(schema.schema, itemMap, appConfig)
                    .toMap()
                    .toMutableMap() as LinkedHashMap<String, Schema>

            fieldSchemas.entries.forEach { schemaEntry ->

                val schemaValue = schemaEntry.value
                // This filter is applied after buildFieldSchemas has already run with its own
                // default filter.
                if (filter(schemaValue)) return@forEach

                val resolved =
                    when {
                        // Select and Radio prefer an OptionItem's label and fall back to a String.
                        // Other types show their first stored input. A field with no usable input
                        // is left out.
                        schemaValue.isSelect() || schemaValue.isRadio() -> {
                            (schemaValue.userInputs?.firstOrNull() as? OptionItem)?.label
                                ?: (schemaValue.userInputs?.firstOrNull() as? String) ?: return@forEach
                        }

                        else -> {
                            schemaValue.userInputs?.firstOrNull() ?: return@forEach
                        }
                    }

                sb.append("\n\t\t${schemaValue.label}: $resolved")
            }

            sb.append("\n\t\t---------------------")
        }

        return sb.toString()
    }

    /**
     * Null input gives null, which callers treat as no uploads. When MinIO is not in use, each
     * record's url is rebuilt from its storedFileName through ApiUrls.buildUrl; MinIO records keep
     * their url.
     */
    @Suppress("UNCHECKED_CAST")
    private fun prepareFileUploads(input: Any?, appConfig: Config): ArrayList<FileUploadServerBody>? {
        input ?: return null

        val minIO = appConfig.minIOConfig

        return convertToFileUploads(input)
            .map { upload ->
                if (minIO.usingMinIO) upload
                else upload.copy(url = ApiUrls.buildUrl(upload.storedFileName))
            }.toCollection(ArrayList())
    }

    /**
     * Serializes the loosely typed input to JSON and parses it back through FileUploadListType,
     * turning maps of fields into FileUploadServerBody objects. JSON that does not fit a list
     * makes Gson throw, and a null parse result becomes an empty list.
     */
    private fun convertToFileUploads(input: Any?): ArrayList<FileUploadServerBody> {
        val gson = Gson()
        val type = FileUploadListType().type
        val json = gson.toJson(input)
        val list: ArrayList<FileUploadServerBody>? =
            gson.fromJson(json, type)

        return list ?: arrayListOf()
    }

    /**
     * The regex must match the whole string, so a single character outside the set fails. An empty
     * or null text matches.
     */
    private fun isSafeText(text: String?): Boolean {
        return "[A-Za-z0-9 ._-]*".toRegex()
            .matches(text ?: "")
    }

    /**
     * Drops keys containing ".$" and schemas the filter accepts. It then stores each
     * field's formatted value in userInputs.
     */
    private fun buildFieldSchemas(
        schemaMap: LinkedHashMap<String, Schema>,
        entryList: Map<String, Any?>,
        appConfig: Config,
        filter: (Schema) -> Boolean = ExcludeNothingFilter,
    ): List<Pair<String, Schema>> {

        val filteredSchema = schemaMap
            .filterKeys { key -> key.contains(".$").not() }
            .filterValues { schemaItem -> filter(schemaItem).not() }

        // A submitted value wins over the defaultValue. Fields with neither are dropped, and the
        // remaining fields keep the key order of schemaMap.
        return filteredSchema.mapNotNull { (key, schema) ->

            val raw = entryList[key] ?: schema.defaultValue ?: return@mapNotNull null

            val typeResult = SchemaFieldMapper.mapToFieldType(schema)
            val mappedType = typeResult.first

            // This when has no else, so every FieldType needs a branch and a new type will not
            // compile until it is handled here. appendSummary, by contrast, ignores unhandled
            // types.
            val updatedSchema =
                when (mappedType) {

                    // Unknown clears userInputs, while Password keeps the schema unchanged along
                    // with any userInputs it already had.
                    FieldType.Unknown -> schema.copy(userInputs = null)

                    FieldType.Text -> {
                        val text = sanitizeText(raw)
                        schema.copy(userInputs = text?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.TextArea -> {
                        val area = sanitizeText(raw)
                        schema.copy(userInputs = area?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Number -> {
                        val isFloat = schema.numberType == "float"
                        val formatted = formatNumber(raw, isFloat)
                        schema.copy(userInputs = formatted?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.PaymentNumber -> {
                        val formatted = formatCurrency(raw)
                        schema.copy(userInputs = formatted?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Select -> {
                        val dependentValue = (entryList[schema.dependentOn] ?: "").toString()
                        @Suppress("UNCHECKED_CAST")
                        val labelsCache =
                            entryList["selectedLabels"] as? Map<String, Map<String, String>>
                        val finalLabel =
                            resolveSelectLabel(raw, schema, dependentValue, key, labelsCache)
                        schema.copy(userInputs = finalLabel?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.CheckBox -> {
                        val checkbox = firstString(raw)
                        schema.copy(userInputs = checkbox?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Radio -> {
                        val dependentValue = (entryList[schema.dependentOn] ?: "").toString()
                        @Suppress("UNCHECKED_CAST")
                        val labels =
                            entryList["selectedLabels"] as? Map<String, Map<String, String>>
                        val resolvedLabel =
                            resolveSelectLabel(raw, schema, dependentValue, key, labels)
                        schema.copy(userInputs = resolvedLabel?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.LazyLoading -> {
                        val dependentValue = (entryList[schema.dependentOn] ?: "").toString()
                        @Suppress("UNCHECKED_CAST")
                        val labels =
                            entryList["selectedLabels"] as? Map<String, Map<String, String>>
                        val lazyLabel =
                            resolveSelectLabel(raw, schema, dependentValue, key, labels)
                        schema.copy(userInputs = lazyLabel?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Array -> {
                        val asList = joinListItems(raw)
                        schema.copy(userInputs = asList?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Date -> {
                        val dateFormatted = formatDate(raw)
                        schema.copy(userInputs = dateFormatted?.let { arrayListOf<Any?>(it) })
                    }

                    // Location keeps the raw value without formatting it.
                    FieldType.Location -> schema.copy(userInputs = arrayListOf(raw))

                    // Object and Label store the schema's own label instead of a value.
                    FieldType.Object -> {
                        val objectLabel = sanitizeText(schema.label)
                        schema.copy(userInputs = objectLabel?.let { arrayListOf<Any?>(it) })
                    }

                    // Flexible stores the whole formatted block from formatEntries as one input.
                    FieldType.Flexible -> {
                        val summary = formatEntries(schema, raw, appConfig)
                        schema.copy(userInputs = summary?.let { arrayListOf<Any?>(it) })
                    }

                    // FileUpload stores each upload record as a separate input, unlike the
                    // single-element lists used elsewhere.
                    FieldType.FileUpload -> {
                        val uploads = prepareFileUploads(raw, appConfig)
                        schema.copy(userInputs = uploads?.let { ArrayList<Any?>(it) })
                    }

                    FieldType.Label -> {
                        val labelText = sanitizeText(schema.label)
                        schema.copy(userInputs = labelText?.let { arrayListOf<Any?>(it) })
                    }

                    FieldType.Local -> {
                        // Local stores the schema's defaultValue, so a submitted value with no
                        // default leaves userInputs null.
                        val defaultValue = defaultValueOf(raw, schema)
                        schema.copy(userInputs = defaultValue?.let { arrayListOf(it) })
                    }

                    FieldType.Password -> schema
                }

            key to updatedSchema
        }
    }

}
