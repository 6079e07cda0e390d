/*
 * Builds the map of values submitted for a form step from its field schemas. collectValues drops
 * ignored fields, inactive conditional fields and keys containing ".$", then passes each entry
 * through toFieldPair and buildFieldPair, which skips fields whose inputs are missing. For a
 * nested field, buildFieldPair re-resolves it under its child key before buildSubmittedValue
 * converts the first input according to the response type. Nested results are grouped under their
 * parent key, and a non-empty activity ID is added as "activityId".
 */
package app.form

import util.ServerDateUtils
import logging.Logger
import com.alsavel.model.OptionItem
import com.alsavel.model.Schema
import com.alsavel.model.Step
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType

fun toFieldPair(entry: Map.Entry<String, Schema>) = buildFieldPair(entry)

fun collectValues(step: Step): Map<String, Any?> {
    // One shared map per parent key; every nested child of the same parent is put into the same
    // map instance, so the parent entry ends up holding all its resolved children.
    val nestedFieldIDs = mutableMapOf<String, MutableMap<String, Any?>>()
    return step.fieldsSchema
            .filter { it.value.ignored.not() }
            .filter { it.value.isConditionalFieldActive(step) }
            .filter { it.key.contains(".$").not() }
            .asSequence()
            .mapNotNull {

                if (it.value.level > 0) {
                    // For key "address.city" at level 1 the parent is "address", and the result
                    // becomes "address" to {city: value}.
                    val fieldName = it.key.split(".")[0]
                    if (nestedFieldIDs.containsKey(fieldName).not()) {
                        nestedFieldIDs[fieldName] = mutableMapOf()
                    }

                    // When the child yields no value it is skipped, but its parent's map was
                    // already created above.
                    val fieldPair = toFieldPair(it) ?: return@mapNotNull null
                    nestedFieldIDs[fieldName]?.put(fieldPair.first, fieldPair.second)
                    fieldName to nestedFieldIDs[fieldName]
                } else {
                    toFieldPair(it)
                }

            }.toMap().toMutableMap().apply {
                step.activityID?.takeIf { it.isNotEmpty() }?.let {
                    this += "activityId" to step.activityID
                }
            }

}

private fun buildFieldPair(entry: Map.Entry<String, Schema>): Pair<String, Any?>? {
    val value = entry.value
    // A null input list, or one holding any null element, drops the field entirely.
    if (value.userInputs == null) return null
    if (value.userInputs?.contains(null) == true) return null

    return if (value.level > 0) {
        // The nested field is resolved again under its child key as a top-level field
        val key = entry.key.split(".")[1]
        // Only the second dot-separated segment is kept, and level is reset to 0 so the recursive
        // call goes straight to buildSubmittedValue.
        val childEntry = key to value.copy(level = 0)
        buildFieldPair(mapOf(childEntry).entries.first())
    } else {
        buildSubmittedValue(entry)
    }
}

/**
 * When the first input is not an OptionItem, a String is wrapped as an OptionItem using the string
 * for both parts, and any other exception yields a default OptionItem.
 */
fun toOptionItem(schema: Schema) = try {
    schema.userInputs?.firstOrNull() as OptionItem
} catch (e: ClassCastException) {
    val value = schema.userInputs?.firstOrNull() as? String ?: ""
    OptionItem(value, value)
} catch (e: Exception) {
    OptionItem()
}

private fun buildSubmittedValue(entry: Map.Entry<String, Schema>): Pair<String, Any?>? {
    val value = entry.value

    return when (value.type) {
        ResponseType.String -> {
            when (value.uniforms.type) {
                // Select and radio fields submit the value of the chosen option rather than its
                // raw input.
                UniformType.Select, UniformType.Radio -> {
                    val value = toOptionItem(value)
                    entry.key to value.value
                }
                else -> entry.key to (value.userInputs?.firstOrNull() ?: "").toString()
            }
        }
        ResponseType.Number -> {
            entry.key to value.userInputs?.firstOrNull().toLongOrNull()
        }
        ResponseType.Date -> {
            // A first input that does not read as a Long gives a null value under the key.
            val date = value.userInputs?.firstOrNull().toLongOrNull()
            entry.key to date?.let { ServerDateUtils.toServerDateString(it) }
        }
        ResponseType.Array -> entry.key to value.userInputs
        ResponseType.File -> entry.key to value.userInputs
        ResponseType.GeoPoint -> entry.key to value.userInputs?.firstOrNull()
        else -> {
            // Unsupported response types are logged with label, type and uuid and left out of the
            // map.
            Logger.tag("Not submitted field")
                    .log(value.label + " " + value.type + " " + value.uuid)
            return null
        }
    }
}
