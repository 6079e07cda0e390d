/*
 * Turns a step's field schemas plus the user's submitted answers into copies of those schemas
 * whose userInputs hold each answer converted for display. buildFields resolves the input map,
 * hands it to buildFieldPairs, and then expands nested schemas in the result. buildFieldPairs asks
 * SchemaFieldMapper for each field's developed type and dispatches to one private extractor per
 * type. Flexible fields recurse: buildSummary runs buildFieldPairs again on each repeated entry's
 * sub-schema and joins the sub-answers into one text block. Option labels come from a
 * "selectedLabels" entry in the same input map.
 */
package app.fieldmap

import app.form.toDoubleOrNull
import app.form.toLongOrNull
import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.Schema
import com.alsavel.model.Step
import com.alsavel.model.response.Config
import com.alsavel.model.response.FileUploadServerBody
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.Logger
import network.config.ApiUrls
import util.ServerDateUtils
import util.expandNestedSchemas
import util.flattenOrderMap

/**
 * Maps a raw field schema together with submitted user input
 * data into a fully-developed set of form fields.
 */
object FormSchemaMapper {

    /**
     * Builds the fields of this step, each filled with the user's input
     * converted according to its field type.
     *
     * @param step the active step being processed.
     * @param allUserInputData all responses user entered for this app data item.
     * @param appConfig app configuration
     * @param filter fields for which it returns true are left out.
     */
    fun buildFields(
        step: Step,
        allUserInputData: Map<String, Any?>? = emptyMap(),
        appConfig: Config,
        filter: (Schema) -> Boolean = { false }
    ): LinkedHashMap<String, Schema> {

        // A null input map is treated as empty, so each field's raw value falls back to its
        // defaultValue in buildFieldPairs.
        val flatInput = flattenOrderMap(allUserInputData ?: emptyMap())

        // Copying into a LinkedHashMap keeps the fields in the order buildFieldPairs returns them,
        // which follows the step's schema order.
        val mapped = try {
            buildFieldPairs(step.fieldsSchema, appConfig, flatInput, filter)
                .associate { it.first to it.second }
                .let { LinkedHashMap(it) }
        } catch (e: Exception) {
            // On any failure the step's unfilled schema is used instead.
            e.printStackTrace()
            Logger.log(e.stackTraceToString())
            step.fieldsSchema
        }

        // Expansion runs on the filled map and on the fallback alike, so callers get the same
        // shape either way.
        return expandNestedSchemas(mapped)
    }

    // ── Type-specific extractors ──────────────────────────────────────────────

    private fun toNumber(value: Any?, isFloat: Boolean): Number? =
        if (isFloat) value.toDoubleOrNull()
        else value.toLongOrNull()

    /**
     * Numbers take the float path, so an Int 5 comes back as a Double; strings are trimmed only
     * when non-empty, and any other type yields no input.
     */
    private fun toTrimmedText(value: Any?): Any? = when (value) {
        is Number -> toNumber(value, isFloat = true)
        is String -> value.takeIf { it.isNotEmpty() }?.trim()
        else      -> null
    }

    /**
     * When the value converts to a double, the result is that double's text followed by the
     * currency words, so 150 gives "150.0" plus the words; unconvertible values give null.
     */
    private fun formatEgyptianPound(value: Any?): String? =
        value.toDoubleOrNull()?.let { "$it جنيه مصري" }

    /**
     * Finds the option for a Select, Radio or LazyLoading answer; processedId is the parent
     * field's answer as text, or empty when there is none.
     */
    private fun resolveOption(
        value: Any?,
        field: Schema,
        processedId: String,
        originalId: String,
        selectedLabels: Map<String, Map<String, String>>?
    ): OptionItem? {
        // Fields showing a stored label take it from the submitted label map only.
        if (field.selectedLabel && selectedLabels != null) {
            // A value missing from the label map yields null here and does not fall through to the
            // option list.
            val label = selectedLabels[originalId]?.get(value) ?: return null
            return OptionItem(label, value.toString())
        }

        // Outside the label path, only non-empty string answers can resolve to an option.
        val rawValue = value as? String ?: return null
        if (rawValue.isEmpty()) return null

        // The full list is read only when there is no dependency and no parent value; a declared
        // dependency with an empty parent value still asks for the list under processedId.
        val options = if (field.dependentOn.isNullOrEmpty() && processedId.isEmpty())
            field.uniforms.optionsList?.getOptionList() ?: emptyList()
        else
            field.uniforms.optionsList?.getOptionList(processedId) ?: emptyList()

        // An answer not found among the options is still shown, with the raw value used as both
        // label and value.
        return options.find { it.value == value }
            ?: OptionItem(rawValue, rawValue)
    }

    /**
     * A list contributes its first element when that element is a string; a plain string is used
     * as is; anything else gives null.
     */
    private fun firstString(value: Any?): String? =
        (value as? List<*>)?.firstOrNull() as? String
            ?: value as? String

    private fun defaultValueOf(value: Any?, field: Schema): Any? = field.defaultValue

    /**
     * A null answer gives null; with MinIO in use, the converted upload bodies are returned
     * unchanged.
     */
    private fun prepareUploads(value: Any?, config: Config): ArrayList<Any?>? {
        val minIOConfig = config.minIOConfig
        // Without MinIO, the stored file name is turned into a full address.
        return value?.toFileUploadList()?.map { body ->
            if (!minIOConfig.usingMinIO && body != null)
                body.copy(url = ApiUrls.buildUrl(body.storedFileName))
            else
                body
        } as ArrayList<Any?>?
    }

    /**
     * The server's date text becomes the epoch milliseconds the date field holds; a value that is not
     * such a text gives no input.
     */
    private fun formatDate(value: Any?): String? =
        if (value == null) null else runCatching { ServerDateUtils.parseToEpochMillis(value as String).toString() }.getOrNull()

    /**
     * Renders a Flexible field's repeated entries as one text block: the header emoji, then one
     * indented "label: value" line per kept sub-field, and a dashed separator after each entry.
     * Two entries with one answered sub-field each give header, line, separator, line, separator.
     * Returns null when there is no sub-schema or no entries.
     */
    private fun buildSummary(
        field: Schema,
        config: Config,
        rawValue: List<Map<String, Any?>>?,
        excludeIf: (Schema) -> Boolean
    ): String? {
        if (field.schema.isEmpty() || rawValue.isNullOrEmpty()) return null
        val text = StringBuilder("⬇️")
        rawValue.forEach { entry ->
            buildFieldPairs(field.schema, config, entry)
                .associate { it.first to it.second }
                .forEach { (_, subField) ->
                    if (excludeIf(subField)) return@forEach
                    // Select and Radio sub-fields show the option label; a sub-field with no input
                    // is skipped, so it adds no line.
                    val resolvedValue = when {
                        subField.isSelect() || subField.isRadio() ->
                            (subField.userInputs?.firstOrNull() as? OptionItem)?.label ?: return@forEach

                        else -> subField.userInputs?.firstOrNull() ?: return@forEach
                    }
                    text.append("\n\t\t${subField.label}: $resolvedValue")
                }
            text.append("\n\t\t---------------------")
        }
        return text.toString()
    }

    // ── Shared helpers ────────────────────────────────────────────────────────

    private fun Any.toFileUploadList(): ArrayList<FileUploadServerBody?> {
        // Serializing to JSON and parsing back converts whatever map or list shape the answer has
        // into typed upload bodies; a null parse result becomes an empty list.
        val gson = Gson()
        val type = object : TypeToken<ArrayList<FileUploadServerBody>>() {}.type
        return gson.fromJson(gson.toJson(this), type) ?: ArrayList()
    }

    /**
     * Core loop shared by buildFields and buildSummary. It drops keys containing ".$" and excluded
     * fields, takes each raw answer, and copies the schema with userInputs set according to its
     * type. The answer falls back to the field's defaultValue when the key is absent or null. The
     * when is an expression with no else, so every FieldType needs a branch here.
     */
    private fun buildFieldPairs(
        source: LinkedHashMap<String, Schema>,
        appConfig: Config,
        inputData: Map<String, Any?>,
        exclude: (Schema) -> Boolean = { false }
    ): List<Pair<String, Schema>> = source
        // Keys containing ".$" are not mapped.
        .filterKeys { !it.contains(".$") }
        .filter { (_, schema) -> !exclude(schema) }
        .mapNotNull { (originalId, rule) ->
            val raw = inputData[originalId] ?: rule.defaultValue
            // Only the developed type from the returned pair is used.
            val developedType = SchemaFieldMapper.mapToFieldType(rule).first

            val developed: Schema = when (developedType) {
                FieldType.Text       -> rule.copy(userInputs = toTrimmedText(raw)?.let { arrayListOf(it) })
                FieldType.TextArea   -> rule.copy(userInputs = toTrimmedText(raw)?.let { arrayListOf(it) })
                // Password fields keep the schema as it is; the answer is not copied into
                // userInputs.
                FieldType.Password   -> rule
                // A numberType of "float" parses as a Double; any other value, including null,
                // parses as a Long.
                FieldType.Number     -> rule.copy(userInputs = toNumber(raw, isFloat = rule.numberType == "float")?.let { arrayListOf(it) })
                FieldType.PaymentNumber -> rule.copy(userInputs = formatEgyptianPound(raw)?.let { arrayListOf(it) })
                // Label and Object fields show their own label text, not the user's answer.
                FieldType.Label      -> rule.copy(userInputs = toTrimmedText(rule.label)?.let { arrayListOf(it) })
                FieldType.Local      -> rule.copy(userInputs = defaultValueOf(raw, rule)?.let { arrayListOf(it) })
                FieldType.Unknown    -> rule.copy(userInputs = null)
                FieldType.Object     -> rule.copy(userInputs = toTrimmedText(rule.label)?.let { arrayListOf(it) })
                FieldType.CheckBox   -> rule.copy(userInputs = firstString(raw)?.let { arrayListOf(it) })
                FieldType.Select,
                FieldType.Radio      -> {
                    // A missing or null parent answer becomes an empty processedId.
                    val dependentValue = inputData[rule.dependentOn]?.toString() ?: ""
                    val labels = inputData["selectedLabels"] as? Map<String, Map<String, String>>
                    rule.copy(userInputs = resolveOption(raw, rule, dependentValue, originalId, labels)?.let { arrayListOf(it) })
                }
                FieldType.LazyLoading -> {
                    val dependentValue = inputData[rule.dependentOn]?.toString() ?: ""
                    val labels = inputData["selectedLabels"] as? Map<String, Map<String, String>>
                    rule.copy(userInputs = resolveOption(raw, rule, dependentValue, originalId, labels)?.let { arrayListOf(it) })
                }
                // A list answer is copied as it is; any other non-null value becomes a one-element
                // list.
                FieldType.Array      -> rule.copy(userInputs = raw?.let { if (it is List<*>) ArrayList<Any?>(it) else arrayListOf<Any?>(it) })
                FieldType.FileUpload -> rule.copy(userInputs = prepareUploads(raw, appConfig))
                FieldType.Date       -> rule.copy(userInputs = formatDate(raw)?.let { arrayListOf(it) })
                FieldType.Location   -> rule.copy(userInputs = if (raw == null) null else arrayListOf(raw))
                // A non-list answer makes this cast throw, even inside a nested summary, and
                // buildFields then falls back to the unfilled schema.
                FieldType.Flexible   -> rule.copy(userInputs = buildSummary(rule, appConfig, raw as List<Map<String, Any?>>?, exclude)?.let { arrayListOf(it) })
            }

            originalId to developed
        }
}
