/*
 * Builds and shows a payment success dialog from a payment response. An inflated layout gets a
 * details block with the reference number, gateway fees and total amount. A separate note block
 * holds the reformatted expiry time. The dialog can be cancelled, and dismissing it runs an
 * optional callback.
 */
package com.alsavel.ncedc.ui.payment

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.alsavel.eehc.R
import com.alsavel.model.response.payment.PaymentResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.layout.binding.DialogSuccessPaymentBinding
import app.form.formatTwoDecimals
import app.form.toDoubleOrNull
import util.ServerDateUtils

fun FragmentActivity.showPaymentSuccessDialog(
    paymentResponse: PaymentResponse,
    onDismiss: (() -> Unit)?,
): AlertDialog? {
    val payNum = getString(R.string.fawryPayNum)
    val fees = getString(R.string.serviceFees)
    val total = getString(R.string.totalAmount)
    val note = StringBuilder("")
    val dlg = LayoutInflater.from(this).inflate(R.layout.dialog_success_payment, null)

    val binding = DialogSuccessPaymentBinding.bind(dlg)

    note.append("$payNum  ${paymentResponse.referenceNumber}\n")
    note.append("$fees ${paymentResponse.paymentGatewayFees}\n")
    // An amount that parses as a number is shown through formatTwoDecimals, and an amount that
    // does not parse shows "--".
    note.append(" $total: ${paymentResponse.paymentAmount.toDoubleOrNull()?.let { formatTwoDecimals(it) } ?: "--"}\n")
    binding.details.text = note.toString()
    // The note view shows only the expiry text, so the builder is reset first
    note.clear().append("\nسوف تنتهي صلاحية رقم دفع فوري يوم\n")
        .append(" ${ServerDateUtils.reformatDate(paymentResponse.expiryTime)}\n")
    binding.note.text = note.toString()

    // The dialog is shown only when the freshly inflated root is not yet attached to a window;
    // otherwise nothing is shown and null is returned.
    return if (!binding.root.isAttachedToWindow) MaterialAlertDialogBuilder(this).setView(dlg)
        .setCancelable(true).setOnDismissListener { di -> onDialogDismissed(onDismiss, di) }.show()
    else null
}

private fun onDialogDismissed(
    onDismiss: (() -> Unit)?,
    di: DialogInterface,
) {
    // A null callback makes dismissal do nothing, and the dialog interface argument is never used.
    onDismiss?.invoke()
}
