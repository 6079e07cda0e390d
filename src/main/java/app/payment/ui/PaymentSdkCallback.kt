package app.payment.ui

import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback
import com.alsavel.ncedc.ui.payment.bottomSheet.PaymentViewModel

import logging.Logger

/**
 * Maps SDK results onto the view model: a failure's message is shown as an error, a success leads
 * on. The data only reach the log.
 */
class PaymentSdkCallback(
    private val paymentViewModel: PaymentViewModel,
) : FawrySdkCallback {

    override fun paymentOperationFailure(
        message: String?,
        data: Any?,
    ) {
        paymentViewModel.postErrorMessage(message.orEmpty())
        Logger.log("paymentOperationFailure $message === $data ")
    }

    override fun paymentOperationSuccess(
        message: String?,
        data: Any?,
    ) {
        paymentViewModel.emitSuccess(true)
        Logger.log("paymentOperationSuccess $message === $data ")
    }
}
