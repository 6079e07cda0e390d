package com.alsavel.model.response

import java.io.Serializable

/**
 * Client hooks of a profile. Profile parcels it with writeSerializable, so it is Serializable. It
 * has no fields, so all instances are equal.
 */
class ClientHooksData : Serializable {
    override fun equals(other: Any?): Boolean = other is ClientHooksData

    override fun hashCode(): Int = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
