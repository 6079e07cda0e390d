/*
 * Two payment method values, CARD and POS, with no data attached.
 */
package com.alsavel.model.response.payment

enum class PaymentMethod {
    CARD,
    POS
}
