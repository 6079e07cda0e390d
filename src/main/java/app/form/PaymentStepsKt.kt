/*
 * Rebuilds a payment step's fields from one payment history record. applyPaymentHistory reads the
 * record's expiry, paid flag and action, then calls applyPaymentMethod, which returns a copy of
 * the Step whose fieldsSchema is a fixed field set for that method. The two Schema helpers at the
 * end expose the hidden flag and the conditional check used by RequiredFieldsCollector.
 */
package app.form

import com.alsavel.model.Schema
import com.alsavel.model.Step
import com.alsavel.model.Uniforms
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType
import util.ServerDateUtils

/**
 * The schema is replaced, never merged, and linkedMapOf keeps fields in the listed order; an
 * unrecognised method yields an empty schema. Under "PAID", isPaid chooses a completed status
 * field with Local uniforms or a started status field with no uniforms, followed by totalAmount
 * and a message field.
 */
fun Step.applyPaymentMethod(
    paymentMethod: String,
    isActive: Boolean,
    isPaid: Boolean
): Step = when(paymentMethod) {
    "PAID" -> copy(
        fieldsSchema = linkedMapOf(
            "Card" to (if (isPaid)
                Schema(
                    uuid = "Card",
                    label = "الحالة",
                    type = ResponseType.Local,
                    uniforms = Uniforms(UniformType.Local),
                    defaultValue = "تمت عملية الدفع بنجاح"
                )
            else
                Schema(
                    uuid = "Card",
                    label = "الحالة",
                    type = ResponseType.Local,
                    defaultValue = "بدأت عملية الدفع"
                )),
            "totalAmount" to Schema(
                uuid = "totalAmount",
                label = "المبلغ الإجمالى",
                type = ResponseType.PaymentNumber,
                uniforms = Uniforms(UniformType.PaymentNumber)
            ),
            "meterEstimationMessage" to Schema(
                uuid = "meterEstimationMessage",
                label = "تنبيه",
                type = ResponseType.String,
                uniforms = Uniforms(UniformType.Text)
            )
        )
    )

    "CARD" -> copy(
        fieldsSchema = linkedMapOf(
            "Card" to Schema(
                uuid = "Card",
                label = "الحالة",
                type = ResponseType.Local,
                uniforms = Uniforms(type = UniformType.Local),
                defaultValue = "بدأت عملية الدفع"
            ),
            "totalAmount" to Schema(
                uuid = "totalAmount",
                label = "المبلغ الإجمالى",
                type = ResponseType.PaymentNumber,
                uniforms = Uniforms(UniformType.PaymentNumber)
            )
        )
    )

    "POS" -> if (isActive)
        // isActive picks the live layout of reference number, fees, amount and expiry; otherwise
        // one status field remains, stored under the key "expiryTime" but with uuid "cancelled",
        // so map key and uuid differ.
        this.copy(
            fieldsSchema = linkedMapOf(
                "referenceNumber" to Schema(
                    uuid = "referenceNumber",
                    type = ResponseType.String,
                    uniforms = Uniforms(UniformType.Text),
                    label = "رقم دفع فوري"
                ),
                "paymentGatewayFees" to Schema(
                    uuid = "paymentGatewayFees",
                    type = ResponseType.String,
                    uniforms = Uniforms(UniformType.Text),
                    label = "رسوم الخدمة"
                ),
                "paymentAmount" to Schema(
                    uuid = "paymentAmount",
                    label = "المبلغ الإجمالى",
                    type = ResponseType.PaymentNumber,
                    uniforms = Uniforms(UniformType.PaymentNumber)
                ),
                "expiryTime" to Schema(
                    uuid = "expiryTime",
                    type = ResponseType.Date,
                    label = "سوف تنتهي صلاحية رقم دفع فوري يوم",
                )
            )
        )
    else
        copy(
            fieldsSchema = linkedMapOf(
                "expiryTime" to Schema(
                    uuid = "cancelled",
                    label = "حالة الدفع",
                    type = ResponseType.Local,
                    uniforms = Uniforms(UniformType.Local),
                    defaultValue = "رقم الدفع لم يعد صالحًا"
                )
            )
        )

    else -> copy(fieldsSchema = linkedMapOf())
}

fun Step.applyPaymentHistory(
    historyItem: Map<String, Any>
): Step {
    // Active means not expired; a record without expiryTime is checked as an empty string.
    val isActive = !ServerDateUtils.isExpired((historyItem["expiryTime"] ?: "").toString())
    // Only a Boolean true counts as paid; a string "true" or a missing key gives false.
    val isPaid = historyItem["paid"] as? Boolean ?: false

    val action = historyItem["action"] as? String

    // For example, startPayment with paymentMethod "CARD" gives the CARD fields, and a missing
    // method gives none; finishPayment with paid true gives the PAID layout with the completed
    // status, while an unpaid finish or any other action clears every field.
    val mutableFieldsSchema = when (action) {
        "startPayment" -> {
            val paymentMethod = historyItem["paymentMethod"] as? String
            applyPaymentMethod(
                paymentMethod = paymentMethod ?: "",
                isActive = isActive,
                isPaid = isPaid
            ).fieldsSchema
        }

        "finishPayment" -> {
            if (isPaid)
                applyPaymentMethod(
                    paymentMethod = "PAID",
                    isActive = isActive,
                    isPaid = isPaid
                ).fieldsSchema
            else
                linkedMapOf()
        }

        else -> linkedMapOf()
    }

    return copy(
        fieldsSchema = mutableFieldsSchema
    )
}

fun Schema.isHidden(): Boolean = hidden

fun Schema.isConditionalFieldActive(
    step: Step,
): Boolean {
    // Visibility depends on the step passed in as well as on this schema's conditionalField.
    return ConditionalFieldEvaluator.evaluate(step, conditionalField)
}
