/*
 * Finds the single service schema entry whose key contains the given uuid.
 */
@file:JvmName("ServiceKt")

package com.alsavel.model

// Get schema by UUID
operator fun Service.get(uuid: String): Schema = (schema.orEmpty().filter { it.key.contains(uuid) }
    ).let { fieldsMatched ->
        when {
            // Unlike Step.get, there is no exact-key preference: a key equal to uuid still throws
            // if another key also contains it.
            fieldsMatched.size > 1 -> throw IllegalStateException("There are many candidate fields that match this UUID: $uuid")
            fieldsMatched.isEmpty() -> throw IllegalStateException("You are asking for field that doesn't exist: $uuid")
            else -> fieldsMatched.values.single()
        }
    }
