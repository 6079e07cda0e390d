/*
 * List helpers: one returns a copy with matching elements replaced, the other looks up a schema by
 * uuid.
 */
package app.filter

import com.alsavel.model.UIFilterSchema

inline fun <reified T> List<T>.replaceWhen(value: T, block: (T) -> Boolean): List<T> {
    return mapTo(ArrayList(size)) {
        if (block(it)) value else it
    }
}

fun List<UIFilterSchema>.findByUuid(uuid: String): UIFilterSchema {
    // First match wins on duplicate uuids; no match throws IllegalStateException.
    return firstOrNull { it.uuid == uuid }
        ?: error("\uD83D\uDCA5\uD83D\uDCA5You are asking for field that doesn't exist in FixedFilterFields : $uuid")
}
