package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesRequest;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for building HTTP requests related
 * to Shipping fees endpoints.
 */
public class ShippingFeesManager {

    //region Fields

    public static ShippingFeesManager instance;
    /**
     * Once this is set, getShippingInfo answers from it. clearInstance drops it along with
     * delivery data and courier.
     */
    public ShippingInfoResponse shippingInfo;
    public DeliveryDataModel deliveryData;
    public Courier courier;

    //endregion

    //region Public Static Methods

    public static ShippingFeesManager getInstance() {
        if (instance == null) {
            instance = new ShippingFeesManager();
        }

        return instance;
    }

    /**
     * After this, the next getInstance starts with no cached info, delivery data or courier.
     */
    public static void clearInstance() {
        instance = null;
    }

    //endregion

    //region Public Methods

    /**
     * Gets Shipping Info from holding object or performs network call.
     * @param activity The activity associated with this call.
     * @param listener The response listener.
     */
    public void getShippingInfo(Activity activity, OnRequestComplete listener) {
        // Only a null cache triggers a network call. A cached value reaches the listener
        // immediately, with no progress dialog.
        if (shippingInfo == null) {
            fetchShippingInfo(activity, listener);
        } else {
            listener.onSuccess(shippingInfo);
        }
    }

    /**
     * Performs a network call to obtain Shipping Info.
     * @param activity The activity associated with this call.
     * @param listener The response listener.
     */
    public void fetchShippingInfo(Activity activity, OnRequestComplete listener) {
        // The progress dialog is shown before the request is queued.
        UiUtils.showProgressDialog(activity);
        BaseRequest baseRequest = buildGovLookupRequest();
        // The activity and listener are passed twice: once to the base callback and again so the
        // retry task can repeat this fetch.
        ApiClient.getInstance().post(baseRequest, new ShippingInfoCallback(this, listener, activity, ShippingInfoResponse.class, true, activity, listener));
    }

    /**
     * Performs a network call to obtain Shipping Fees.
     * @param activity The activity associated with this call.
     * @param listener The response listener.
     */
    public void fetchShippingFees(Activity activity, OnRequestComplete listener) {
        UiUtils.showProgressDialog(activity);
        CalculateShippingFeesRequest request = buildShippingFeesRequest();
        ApiClient.getInstance().post(request, new ShippingFeesCallback(this, listener, activity, CalculateShippingFeesResponse.class, true, false, activity, listener));
    }

    //endregion

    //region Getters / Setters

    public DeliveryDataModel getDeliveryData() {
        return deliveryData;
    }

    public Courier getCourier() {
        return courier;
    }

    public void setDeliveryData(DeliveryDataModel deliveryData) {
        this.deliveryData = deliveryData;
    }

    public void setCourier(Courier courier) {
        this.courier = courier;
    }

    //endregion

    //region Request Builders

    /**
     * Builds a request object for obtaining Shipping Info.
     * @return BaseRequest object for network call.
     */
    public final BaseRequest buildGovLookupRequest() {
        // "GetGovLookupRq" names the shipping info lookup operation sent with the merchant ID.
        return new BaseRequest(FawrySdk.merchantID, "GetGovLookupRq");
    }

    /**
     * Builds a request object for obtaining Shipping Fees.
     * @return CalculateShippingFeesRequest object for network call.
     */
    public final CalculateShippingFeesRequest buildShippingFeesRequest() {
        List<BillItem> billItems = new ArrayList<>();
        // Bill items are copied into a new list rather than sharing the order's list.
        billItems.addAll(OrderState.getInstance().getBillItems());
        Bill bill = new Bill(billItems);

        // Side effect: records the bill total as the order amount cost. If the total throws
        // AppException, the cost is left unchanged and the request is still built.
        try {
            OrderState.getInstance().setOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }

        CalculateShippingFeesRequest request = new CalculateShippingFeesRequest(FawrySdk.merchantID, "GetShippingFeesRq", bill,
                CustomerDataHolder.getInstance().getCustomerData());
        // The sender is the merchant and the receiver is fixed to "FAWRY".
        request.setSenderCode(FawrySdk.merchantID);
        request.setReceiverCode("FAWRY");
        return request;
    }

    //endregion
}
