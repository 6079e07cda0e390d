/*
 * Adapts a nullable OrderItem to the payment SDK's PayableItem, exposing its SKU, price and
 * quantity and returning null for the other optional fields. Parceling writes only the wrapped
 * OrderItem, and equality and hashing also depend on it alone.
 */
package payment

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem
import com.alsavel.model.response.payment.OrderItem
import app.form.toIntOrNull
import java.io.Serializable
import java.util.Locale

class FawryOrderItem(
    private val orderItem: OrderItem?
) : PayableItem, Serializable, Parcelable {

    /**
     * Reads back the single parcelable value that writeToParcel writes, so both sides must stay in
     * the same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(OrderItem::class.java.classLoader)) {
    }

    override fun getFawryItemEarningRuleID() = null

    override fun getFawryItemSKU(): String? = orderItem?.productSKU

    override fun getFawryItemReservationCodes() = null

    override fun getFawryItemHeight() = null

    override fun getFawryItemLength() = null

    @SuppressLint("DefaultLocale")
    override fun getFawryItemPrice(): String = String.format(Locale("en"), "%.2f", orderItem?.price)

    override fun getFawryItemOriginalPrice() = null

    override fun getFawryItemVariantCode() = null

    override fun getFawryItemWidth() = null

    override fun getFawryItemDescription() = "Payment for test"

    /**
     * toString() is called on a nullable value, so a null orderItem or a null toIntOrNull result
     * becomes the text "null"; a quantity of "3" gives "3".
     */
    override fun getFawryItemQuantity() = orderItem?.quantity?.toIntOrNull().toString()

    override fun getFawryItemWeight() = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderItem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FawryOrderItem) return false

        if (orderItem != other.orderItem) return false

        return true
    }

    override fun hashCode(): Int {
        return orderItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FawryOrderItem(orderItem=$orderItem)"
    }

    /**
     * Android requires Parcelable classes to expose this creator under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<FawryOrderItem> {
        override fun createFromParcel(parcel: Parcel): FawryOrderItem {
            return FawryOrderItem(parcel)
        }

        override fun newArray(size: Int): Array<FawryOrderItem?> {
            return arrayOfNulls(size)
        }

    }


}
