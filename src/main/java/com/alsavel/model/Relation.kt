/*
 * Two-state relation that Gson reads from "is" or "isNot"; getValue is true only for Is.
 */
package com.alsavel.model

import com.google.gson.annotations.SerializedName

enum class Relation {
    @SerializedName("is")
    Is,

    @SerializedName("isNot")
    IsNot;

    fun Is() = this == Is

    fun IsNot() = this == IsNot

    fun getValue(): Boolean {
        return this == Is
    }
}
