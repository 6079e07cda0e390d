/*
 * Holds the merchant settings from the merchant-info request in a lazily created process-wide
 * instance and answers questions about them: which payment methods can be offered, whether
 * shipping is mandatory, the account type info and the promo partner id. The methods that filter
 * payment methods also read ShippingFeesManager's delivery data, so type 2 drops out whenever that
 * data flags its cash-on-delivery fee as out of range. Fetching goes through requestMerchant,
 * which posts the request with a MerchantCallback. The queries read the response stored through
 * setMerchantResponse, and most of them return null or false while none is stored.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.AccTypeInfo;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Merchant;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * used internal to get and save the current merchant model for the fawry plugin
 */
public class MerchantManager {
    private static MerchantManager instance;
    private Merchant merchant;
    private MerchantResponse merchantResponse;

    /**
     * Static entry point used by MerchantRetryRunnable to send the request again on the given
     * manager, with the same progress dialog and callback setup.
     */
    public static void fetchMerchantFor(MerchantManager merchantManager, Activity activity, OnRequestComplete requestComplete) {
        merchantManager.requestMerchant(activity, requestComplete);
    }

    public static MerchantManager getInstance() {
        if (instance == null) {
            instance = new MerchantManager();
        }

        return instance;
    }

    /**
     * Dropping the instance means the next getInstance builds a fresh manager with no cached
     * merchant or response.
     */
    public static void resetInstance() {
        instance = null;
    }

    public PaymentMethod getPaymentMethodByType(int paymentMethodType) {
        List<PaymentMethod> paymentMethods = getAvailablePaymentMethods();
        PaymentMethod method = null;
        // Searches the filtered list, so a disabled or out-of-range method is never returned.
        // There is no break, so with duplicates the last match wins. The result is null when there
        // is no response or no match.
        for (int i = 0; paymentMethods != null && i < paymentMethods.size(); i++) {
            if (paymentMethods.get(i).getType() == paymentMethodType) {
                method = paymentMethods.get(i);
            }
        }
        return method;
    }

    /**
     * With a cached merchant the listener is called synchronously; otherwise a network request is
     * sent and the listener is called later through the callback.
     */
    public void getMerchant(Activity activity, OnRequestComplete requestComplete) {
        if (merchant == null)
            requestMerchant(activity, requestComplete);
        else
            requestComplete.onSuccess(merchant);
    }

    public void setMerchantResponse(MerchantResponse merchantResponse) {
        this.merchantResponse = merchantResponse;
    }

    public boolean isWalletAvailable() {
        boolean result = false;
        if (merchantResponse != null) {
            // Reads the unfiltered list, so a type 3 entry counts even when it is disabled.
            List<PaymentMethod> paymentMethods = merchantResponse.getPaymentMethods();
            if (paymentMethods != null) {
                for (PaymentMethod itr : paymentMethods) {
                    if (3 == itr.getType()) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public MerchantResponse getMerchantResponse() {
        return merchantResponse;
    }

    public List<PaymentMethod> getAvailablePaymentMethods() {
        List<PaymentMethod> paymentMethods = null;
        if (merchantResponse != null) {
            paymentMethods = merchantResponse.getPaymentMethods();
            if (paymentMethods != null) {
                // The list is copied before removal so that the response's own list keeps every
                // method.
                paymentMethods = new ArrayList<>(paymentMethods);
                Iterator<PaymentMethod> iterator = paymentMethods.iterator();
                while (iterator.hasNext()) {
                    PaymentMethod paymentMethod = iterator.next();
                    // Removes disabled methods, and type 2 when the delivery data says its fee is
                    // outside the allowed range.
                    if (!paymentMethod.isEnable() || isCodFeeOutOfRange(paymentMethod))
                        iterator.remove();
                }
            }
        }

        return paymentMethods;
    }

    public List<FawrySdk.PaymentMethod> getSdkPaymentMethods() {
        if (merchantResponse != null) {
            List<PaymentMethod> paymentMethodList = merchantResponse.getPaymentMethods();
            List<FawrySdk.PaymentMethod> paymentMethods = new ArrayList<>();
            if (paymentMethodList != null) {
                // Iterates a copy, so iterator.remove only affects that copy. Only the kept
                // methods are mapped to their SDK type.
                Iterator<PaymentMethod> iterator = new ArrayList<>(paymentMethodList).iterator();
                while (iterator.hasNext()) {
                    PaymentMethod paymentMethod = iterator.next();
                    if (paymentMethod.isEnable() && !isCodFeeOutOfRange(paymentMethod))
                        paymentMethods.add(paymentMethod.getPaymentMethodSDKType());
                    else
                        iterator.remove();
                }
                // An empty list means the response had methods but none survived the filter; null
                // means there was no response or no list.
                return paymentMethods;
            }
        }

        return null;
    }

    private boolean isCodFeeOutOfRange(PaymentMethod paymentMethod) {
        DeliveryDataModel deliveryData = ShippingFeesManager.getInstance().getDeliveryData();
        // Only type 2 can be out of range, and only when delivery data exists and is flagged.
        return deliveryData != null && deliveryData.isCodFeesViolateAllowedRange()
                && paymentMethod.getType() == 2;
    }

    public boolean isShippingMandatory() {
        // Requires a stored response and does an exact, case-sensitive match against "Mandatory".
        return merchantResponse.getShippingStatus().equals("Mandatory");
    }

    public AccTypeInfo getAccTypeInfo() {
        return merchantResponse != null ? merchantResponse.getAccTypeInfo() : null;
    }

    private void requestMerchant(final Activity activity, OnRequestComplete requestComplete) {
        BaseRequest merchantRequest = buildMerchantInfoRequest();
        // The progress dialog is shown before posting; the callback passes true for both the
        // encrypted-response and retry flags.
        UiUtils.showProgressDialog(activity);
        ApiClient.getInstance().post(merchantRequest, new MerchantCallback(this, requestComplete, activity,
                MerchantResponse.class, true, true, activity, requestComplete));
    }

    private BaseRequest buildMerchantInfoRequest() {
        // The request carries only the SDK's merchant id and the "GetMerchantInfoRq" request type.
        BaseRequest baseRequest = new BaseRequest(FawrySdk.merchantID, "GetMerchantInfoRq");
        return baseRequest;
    }

    public String getPromoPartnerId2() {
        // Requires both the stored response and its merchant data model to be present.
        return merchantResponse.getMerchantDataModel().getPromoPartnerId();
    }
}
