/*
 * Removes and returns only the first matching element, or null when none matches.
 */
@file:JvmName("SelectedImageKt")

package com.alsavel.model

fun <T> ArrayList<T>.safeRemoveIf(predicate: (T) -> Boolean) = indexOfFirst {
    predicate(it)
}.let { index ->
    if (index > -1) return@let removeAt(index)
    return@let null
}
