/*
 * typeOf finds the constant whose typeName matches exactly, including case, and returns null
 * otherwise.
 */
package com.alsavel.model

enum class UiResponseType(val typeName: String) {
    Text("text"),
    Array("array"),
    Date("Date"),
    File("file"),
    NONE("none");

    companion object {
        fun typeOf(name: String): UiResponseType? = values().find { it.typeName == name }
    }
}
