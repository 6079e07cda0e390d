package com.alsavel.model

/**
 * The field under the exact key, else the one key holding the uuid anywhere (substring). No match or
 * several substring matches throws IllegalStateException.
 */
fun Step.findField(uuid: String): Schema {
    val matchingEntries = fieldsSchema.filter { (key, _) -> key == uuid }
        .ifEmpty { fieldsSchema.filter { (key, _) -> key.contains(uuid) } }

    return when {
        matchingEntries.isEmpty() -> error("You are asking for field that doesn't exist: $uuid")
        matchingEntries.size > 1 -> error("There are many candidate fields that contains this UUID: $uuid")
        else -> matchingEntries.values.single()
    }
}

/**
 * Same rule as findField (exact key first, then substring), and it throws the same way on zero or
 * several matches.
 */
operator fun Step.get(uuid: String): Schema = getEntry(uuid).second

private fun Step.getEntry(fieldId: String): Pair<String, Schema> {
    val matchingEntries = fieldsSchema.filter { (key, _) -> key == fieldId }
        .ifEmpty { fieldsSchema.filter { (key, _) -> key.contains(fieldId) } }

    return when {
        matchingEntries.isEmpty() -> error("You are asking for field that doesn't exist: $fieldId")
        matchingEntries.size > 1 -> error("There are many candidate fields that match this UUID: $fieldId")
        else -> matchingEntries.keys.single() to matchingEntries.values.single()
    }
}

/**
 * Exact key lookup, unlike get. A missing key yields an empty string.
 */
fun Step.label(uuid: String): String = fieldsSchema[uuid]?.label ?: ""
/**
 * Inserts under the exact key, or replaces the entry already there.
 */
operator fun Step.set(uuid: String, newItem: Schema) { fieldsSchema[uuid] = newItem }
