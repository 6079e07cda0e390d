/*
 * Holds the order being checked out as a lazily created singleton: a TotalCost list of Cost
 * entries looked up by code strings (order_amount, shipping_fees, fixed_fees, cod_fees), the bill
 * items, the chosen payment options and the last server responses. setShippingCost and
 * setOrderAmountCost update an existing entry's value in place rather than adding a second entry
 * with the same code. buildBillRequest combines this state, static FawrySdk settings and the saved
 * customer data into a request. uploadBill, payAnonymously and requestMigs each show a progress
 * dialog, build a request with their own mode string and post it through ApiClient with a task
 * whose retry calls the same method again on this instance.
 */
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CouponValidationRequest;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.InstallmentPlanModel;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

public class OrderState {

    public TotalCost totalCost;
    public MyFawryUtils.FinancialServiceType serviceType;
    public PaymentMethod paymentMethod;
    public WalletAccount walletAccount;
    public InstallmentPlanModel installmentPlan;

    public CouponValidationRequest couponRequest;
    public String anonymousPaymentParam;
    public List<BillItem> billItems;
    public BillUploadResponse billUploadResponse;
    public AnonymousPayResponse anonymousPayResponse;
    public MigsResponseWrapper migsResponse;

    public static OrderState instance;

    /**
     * Every fresh state starts with a fixed_fees cost of 0 in the list, before any other cost.
     */
    public OrderState() {
        totalCost = new TotalCost();

        createFixedFeesCost();
    }

    public static OrderState getInstance() {
        if(instance == null) {
            instance = new OrderState();
        }
        return instance;
    }

    /**
     * Only drops the static reference. The next getInstance builds a fresh state with just the
     * zero fixed_fees cost, while tasks and views that already hold the old instance keep using
     * it.
     */
    public static void reset(){
        instance = null;
    }

    public void setServiceType(MyFawryUtils.FinancialServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public MyFawryUtils.FinancialServiceType getServiceType() {
        return serviceType;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Appends unconditionally, so each call adds another fixed_fees entry; getFixedFees calls it
     * only when none exists.
     */
    public Cost createFixedFeesCost() {
        Cost cost = new Cost(R.string.cost_fixed_fees, "fixed_fees", 0);
        addCost(cost);
        return cost;
    }

    /**
     * When a shipping_fees entry exists, only its value is copied from the argument, so the list
     * keeps one entry with its original title. Otherwise the argument itself is appended.
     * setOrderAmountCost follows the same rule for order_amount.
     */
    public void setShippingCost(Cost cost) {
        Cost shippingFeesCost = getShippingCost();
        if(shippingFeesCost != null) {
            shippingFeesCost.setValue(cost.getValue());
        } else {
            addCost(cost);
        }
    }

    public void setOrderAmountCost(Cost cost) {
        Cost orderAmountCost = getOrderAmountCost();
        if (orderAmountCost != null) {
            orderAmountCost.setValue(cost.getValue());
        } else {
            addCost(cost);
        }
    }

    //getting FixedFeesCost if exists, if not, creates a new one then returns it
    public Cost getFixedFees() {
        // The loop does not stop at a match, so with several fixed_fees entries the last one is
        // returned; the lookups below return the first.
        Cost fixedFees = null;
        if(totalCost != null && totalCost.getCosts() != null) {
            for(Cost cost: totalCost.getCosts()) {
                if(cost.getCode().equals("fixed_fees")) {
                    fixedFees = cost;
                }
            }

        }
        if(fixedFees == null) {
            fixedFees = createFixedFeesCost();
        }
        return fixedFees;
    }

    //getting order amount cost if exists, if not, returns null
    public Cost getOrderAmountCost() {
        if(totalCost != null && totalCost.getCosts() != null) {
            for(Cost cost: totalCost.getCosts()) {
                if(cost.getCode().equals("order_amount")) {
                    return cost;
                }
            }
        }
        return null;
    }

    //getting shipping cost if possible, if not, returns null
    public Cost getShippingCost() {
        if(totalCost != null && totalCost.getCosts() != null) {
            for(Cost cost: totalCost.getCosts()) {
                if(cost.getCode().equals("shipping_fees")) {
                    return cost;
                }
            }
        }
        return null;
    }

    //getting cod cost if possible, if not, returns null
    public Cost getCodFees() {
        if(totalCost != null && totalCost.getCosts() != null) {
            for(Cost cost: totalCost.getCosts()) {
                if(cost.getCode().equals("cod_fees")) {
                    return cost;
                }
            }
        }
        return null;
    }

    //setting cod cost value to 0
    public void clearCodFee() {
        // The cod_fees entry stays in the list with value 0 rather than being removed.
        Cost cod = getCodFees();
        if(cod != null) {
            cod.setValue(0);
        }
    }

    public TotalCost getTotalCost() {
        return totalCost;
    }

    /**
     * Adds to the list returned by TotalCost.getCosts without checking for an existing entry with
     * the same code.
     */
    public void addCost(Cost cost) {
        totalCost.getCosts().add(cost);
    }

    public void setCouponValidationRequest(CouponValidationRequest couponValidationRequest) {
        couponRequest = couponValidationRequest;
    }

    public CouponValidationRequest getCouponValidationRequest() {
        return couponRequest;
    }

    /**
     * Requires an order_amount cost to exist. The argument is subtracted as a plain amount: an
     * order amount of 200 with 20 gives 180, which setOrderAmountCost stores into the existing
     * entry.
     */
    public final void updateOrderAmount(double discountPercentage) {
        Cost orderAmountCost = getOrderAmountCost();
        double orderAmount = orderAmountCost.getValue();
        Cost cost = new Cost(R.string.cost_order_amount, "order_amount", orderAmount - (discountPercentage));
        setOrderAmountCost(cost);
    }

    /**
     * Appends a new entry on every call; getCodFees and clearCodFee see only the first cod_fees
     * entry.
     */
    public void addCodFee(int value) {
        Cost cost = new Cost(R.string.cost_cod, "cod_fees", value);
        addCost(cost);
    }
    public void setBillUploadResponse(BillUploadResponse billUploadResponse) {
        this.billUploadResponse = billUploadResponse;
    }

    public void setAnonymousPayResponse(AnonymousPayResponse anonymousPayResponse) {
        this.anonymousPayResponse = anonymousPayResponse;
    }

    public void setMigsResponse(MigsResponseWrapper migsResponse) {
        this.migsResponse = migsResponse;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public MigsResponseWrapper getMigsResponse() {
        return migsResponse;
    }

    /**
     * The order amount cost is recomputed at once from the new list; passing null sets it to 0.
     */
    public void setBillItems(List<BillItem> billItems) {
        this.billItems = billItems;
        recalculateOrderAmount();
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public BillUploadResponse getBillUploadResponse() {
        return billUploadResponse;
    }

    public void setInstallmentPlan(InstallmentPlanModel installmentPlan) {
        this.installmentPlan = installmentPlan;
    }

    public AnonymousPayResponse getAnonymousPayResponse() {
        return anonymousPayResponse;
    }

    /**
     * Each stored item whose SKU matches an item in the discounted list takes that item's discount
     * value and price after discount, and its price is overwritten with the discounted price. If
     * any item matched, the order amount is rebuilt from the items. If none matched, or the list
     * is null or empty, the flat discount is subtracted from the current order amount instead.
     * this.billItems must be set whenever the list is not empty.
     */
    public void applyDiscounts(List<BillItem> billItems, double discount) {
        boolean discountedItemFound = false;
        if (billItems != null && !billItems.isEmpty()) {
            for (BillItem item : this.billItems) {
                for(BillItem discountedBillItem : billItems) {
                    if(item.getFawryItemSKU().equals(discountedBillItem.getFawryItemSKU())) {
                        discountedItemFound = true;
                        item.setDiscountValue(discountedBillItem.getDiscountValue());
                        item.setPriceAfterDiscount(discountedBillItem.getPriceAfterDiscount());
                        item.setPrice(discountedBillItem.getPriceAfterDiscount());
                    }
                }
            }
        }
        if(discountedItemFound) {
            recalculateOrderAmount();
        } else {
            updateOrderAmount(discount);
        }
    }

    /**
     * For each item, uses the price after discount when set and otherwise the item price,
     * multiplies it by the quantity, and sums the results. For example, 50 x 3 plus 20 x 2 gives
     * 190. With no items the order amount becomes 0.
     */
    public void recalculateOrderAmount() {
        double totalAmount=0;
        if (billItems != null) {
            for (BillItem item : billItems) {
                double itemPrice;
                double itemQuantity ;
                if (item.getPriceAfterDiscount()!=null){
                     itemPrice = Double.valueOf(item.getPriceAfterDiscount());
                     itemQuantity = Double.valueOf(item.getFawryItemQuantity());
                }else {
                     itemPrice = Double.valueOf((item.getFawryItemPrice()));
                     itemQuantity = Double.valueOf(item.getFawryItemQuantity());
                }
                final double itemTotalQualifiedPrice = (itemPrice * itemQuantity);
                totalAmount += itemTotalQualifiedPrice;
            }
        }
        Cost cost = new Cost(R.string.cost_order_amount, "order_amount", totalAmount);
        setOrderAmountCost(cost);
    }

    /**
     * requestMode distinguishes the three calls below. The bill total is the sum of the bill items
     * only, without shipping or fees from TotalCost. If computing it throws AppException, the
     * total is left unset and the request is still returned.
     */
    public final BaseRequest buildBillRequest(String requestMode) {
        //Request
        String merchantId = FawrySdk.merchantID;
        BillUploadRequest request = new BillUploadRequest(merchantId, requestMode);

        //Bill
        Bill bill = new Bill(billItems);
        bill.setPaymentMethod(this.paymentMethod);
        bill.setMerchantRefNum(FawrySdk.merchantRefNum);
        int orderExipry = FawrySdk.orderExpiryInHours;
        // Both 0 and -1 leave the expiry out of the bill.
        if(orderExipry != 0 && orderExipry != -1) {
            bill.setMerchantOrderExipry(String.valueOf(orderExipry));
        }
        bill.setCurrencyCode("EGP");
        try {
            bill.setTotalAmount(bill.getBillItemsCost());
        } catch (AppException e) {
            e.printStackTrace();
        }
        bill.setWalletAccount(walletAccount);

        //Add anonymous card request fields
        if (this.anonymousPaymentParam != null) {
            request.setAnonymousPaymentMigsRequestParameter(this.anonymousPaymentParam);
        }
        if (this.couponRequest != null) {
            request.setCouponValidationRequest(this.couponRequest);
        }
        if(this.installmentPlan != null) {
            request.setInstallmentPlanModel(this.installmentPlan);
        }
        request.setSenderCode(FawrySdk.merchantID);
        request.setReceiverCode("FAWRY");

        //Delivery data
        bill.setDeliveryDataModel(ShippingFeesManager.getInstance().getDeliveryData());

        //Set payment method
        FawrySdk.PaymentMethod paymentMethod = FawrySdk.paymentMethod;
        // The code sent comes from the PaymentMethod stored by setPaymentMethod, so one must be
        // set whenever the SDK payment method is neither null nor NONE.
        if (paymentMethod != null && paymentMethod != FawrySdk.PaymentMethod.NONE) {
            String paymentCode = this.paymentMethod.getCode();
            bill.setAllowedPaymentMethods(paymentCode);
        }

        request.setBill(bill);
        //Set customer data
        CustomerData customerData = CustomerDataHolder.getInstance().getCustomerData();
        // Read on each build from CustomerDataHolder, which holds whatever CustomerDataFragment
        // last saved.
        request.setCustomerData(customerData);

        //Set request hash
        if (RequestSigner.isSignatureEnabled()) {
            // A signature preset in FawrySdk is used as given. Otherwise buildSignature receives
            // the request after the bill, the customer data and the optional fields have all been
            // set.
            if(FawrySdk.signature != null) {
                bill.setSignature(FawrySdk.signature);
            } else {
                String hashBill = RequestSigner.buildSignature(request);
                bill.setSignature(hashBill);
            }
            request.setBill(bill);
        }
        ErrorLogger.logDebug("BillRequestSign", "After Hash:" + bill.getSignature());

        return request;
    }

    public void uploadBill(Activity activity, OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest request = buildBillRequest("BillUploadRq");
        //Perform request
        ResponseCallback billUploadTask = new BillUploadTask(this, onRequestComplete, activity, BillUploadResponse.class, true,activity,onRequestComplete);
        // Passes true as the task's pluginRequest flag. The task keeps this instance, activity and
        // callback, so a retry rebuilds the request from the state at retry time.
        ApiClient.getInstance().post(request, billUploadTask);
    }

    public void payAnonymously(Activity activity, OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest request = buildBillRequest("AnonymousPay");
        // Success toast on, error toast off; a retry through AnonymousPayRunnable calls this
        // method again.
        ResponseCallback responseCallback = new AnonymousPayTask(OrderState.this, onRequestComplete, activity, AnonymousPayResponse.class, true, false,activity,onRequestComplete);
        ApiClient.getInstance().post(request, responseCallback);
    }

    public void requestMigs(Activity activity, OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest request = buildBillRequest("MigsRequest");
        // Same toast flags as payAnonymously; MigsRequestRunnable repeats this call on retry.
        ResponseCallback responseCallback = new MigsRequestTask(OrderState.this, onRequestComplete, activity, MigsResponseWrapper.class, true, false,activity,onRequestComplete);
        ApiClient.getInstance().post(request, responseCallback);
    }

    /**
     * While set, buildBillRequest adds this value to every later request of any mode; passing null
     * stops it.
     */
    public void setAnonymousPaymentParam(String anonymousPaymentParam) {
        this.anonymousPaymentParam = anonymousPaymentParam;
    }

}
