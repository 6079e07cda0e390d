/*
 * Holds one mutable newPassword value, empty until it is assigned.
 */
package com.alsavel.model.request

data class ResetPasswordBody (
    var newPassword : String =""
)
