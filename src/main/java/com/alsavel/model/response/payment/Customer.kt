package com.alsavel.model.response.payment

import java.io.Serializable

/**
 * The paying customer's contact data handed to the payment plugin. Serializable because
 * FawryObject is.
 */
data class Customer(
    val email: String = "",
    val mobile: String = ""
) : Serializable
