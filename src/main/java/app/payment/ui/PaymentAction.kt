/*
 * Sealed set of three actions (a chosen Gateway, a chosen Channel or a dismissal), so a when over
 * PaymentAction can be exhaustive.
 */
package app.payment.ui

import com.alsavel.model.response.payment.Channel
import com.alsavel.model.response.payment.Gateway

sealed class PaymentAction {
    data class GatewaySelected(val gateway: Gateway) : PaymentAction()
    data class ChannelSelected(val channel: Channel) : PaymentAction()
    object Dismissed : PaymentAction()
}
