/*
 * Names the two logical operators, which Gson reads and writes as "and" and "or".
 */
package com.alsavel.model

import com.google.gson.annotations.SerializedName

enum class Operator {
    @SerializedName("and")
    And,

    @SerializedName("or")
    Or
}
