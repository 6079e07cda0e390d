/*
 * Starts a card payment by writing the customer details into the plugin's shared app class,
 * initializing the SDK, and then opening its payment activity. initialize must run before
 * startPaymentActivity, because the activity works from the state that initialize sets up. If
 * either call throws a FawryException, a dialog is shown instead of the exception propagating.
 */
package payment

import android.app.Activity
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem
import com.selvetor.android.fawryplugin.exceptions.FawryException
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass
import com.selvetor.android.fawryplugin.utils.UiUtils
import java.util.UUID

object FawryLauncher {

    fun startPayment(
        activity: Activity,
        callback: FawrySdkCallback,
        merchantID: String,
        serverUrl: String,
        expiration: Int,
        signature: String,
        itemsWithPrices: MutableList<PayableItem>?,
        merchantRefNumber: String,
        paymentPluginRequest: Int,
        customerEmail: String,
        customerMobile: String,
    ) {
        try {
            // These are static fields on the plugin class, so they are set before initialize and
            // stay in place for later payments.
            FawryPluginAppClass.username = customerMobile
            FawryPluginAppClass.email = customerEmail

            // Arguments are positional; Arabic language and the credit card method are fixed here
            // rather than taken from the caller.
            FawrySdk.initialize(
                activity,
                serverUrl,
                callback,
                merchantID,
                merchantRefNumber,
                itemsWithPrices,
                FawrySdk.Language.AR,
                paymentPluginRequest,
                null,
                UUID(1, 2),
                FawrySdk.PaymentMethod.CREDIT_CARD,
                null,
                expiration,
                signature
            )
            FawrySdk.startPaymentActivity(activity)
        } catch (e: FawryException) {
            UiUtils.showDialog(activity, e, false)
            e.printStackTrace()
        }

    }
}
