/*
 * A Serializable bundle of one checkout's payment parameters, matching the inputs of startPayment;
 * items may be null.
 */
package payment

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem
import com.alsavel.model.response.payment.Customer
import java.io.Serializable

data class FawryObject(
    val serverUrl: String,
    val merchantID : String,
    val signature: String,
    val merchantRefNumber: String,
    val items: List<PayableItem>?,
    val customer: Customer,
    val expiration :Int,
    val PAYMENT_PLUGIN_REQUEST :Int
): Serializable
