// Stand-in of the payment plugin (a billing service, not rebuilt): the bill request (BillUploadRq, AnonymousPay, MigsRequest).
package com.selvetor.android.fawryplugin.models;

/**
 * Adds bill, customer data, coupon, installment plan and a MIGS parameter to the base request;
 * only bill and customer data have getters.
 */
public class BillUploadRequest extends BaseRequest {
    private Bill bill;
    private CustomerData customerData;
    private String anonymousPaymentMigsRequestParameter;
    private CouponValidationRequest couponValidationRequest;
    private InstallmentPlanModel installmentPlanModel;

    public BillUploadRequest(String merchantCode, String type) {
        super(merchantCode, type);
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public void setAnonymousPaymentMigsRequestParameter(String anonymousPaymentMigsRequestParameter) {
        this.anonymousPaymentMigsRequestParameter = anonymousPaymentMigsRequestParameter;
    }

    public void setCouponValidationRequest(CouponValidationRequest couponValidationRequest) {
        this.couponValidationRequest = couponValidationRequest;
    }

    public void setInstallmentPlanModel(InstallmentPlanModel installmentPlanModel) {
        this.installmentPlanModel = installmentPlanModel;
    }
}
