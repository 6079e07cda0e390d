/*
 * Collects and checks the customer's email and mobile number, stores them in the
 * CustomerDataHolder singleton and moves the checkout to its next screen. When shipping is
 * mandatory the next screen is SecondStepFragment. Otherwise the order amount cost is recomputed
 * from the OrderState bill items, and the flow goes to PaymentMethodFragment, or straight to
 * FourthStepFragment with the matching payment method selected when the SDK is set to the kiosk
 * method. With FawryPluginAppClass.skipCustomerInput, previously stored data is validated and used
 * without waiting for a click.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataFragment extends BaseFragment {
    public View rootView;
    public FawryPluginCustomEditText emailEditText;
    public FawryPluginCustomEditText phoneEditText;
    public FawryPluginCustomTextInputLayout emailLayout;
    public FawryPluginCustomTextInputLayout phoneLayout;
    public FawryPluginCustomButton continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews(rootView);
    }

    /**
     * Uses this.rootView, the same view onViewCreated just stored. initViews must run before
     * validateSavedData because validation writes its error messages into the layouts that
     * initViews looks up.
     */
    @Override
    public void bindViews(View rootView) {
        super.bindViews(this.rootView);
        initViews();
        // With skipCustomerInput the button is hidden and the step advances at once using stored
        // data. If that data fails validation, an error is shown and the button stays visible.
        if(FawryPluginAppClass.skipCustomerInput && validateSavedData()) {
            continueButton.setVisibility(View.INVISIBLE);
            proceedToNextStep();
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getHeaderText() {
        return getString(R.string.customer_data_stepper_header);
    }

    /**
     * Copies OrderState's bill items into a new Bill to total them and stores the result as the
     * order_amount cost. If getBillItemsCost throws AppException, the stack trace is printed and
     * the existing order amount stays unchanged.
     */
    public final void updateOrderAmountCost(){
        List<BillItem> items = new ArrayList<>();
        items.addAll(OrderState.getInstance().getBillItems());
        Bill bill = new Bill(items);
        try {
            Cost cost = new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost());
            OrderState.getInstance().setOrderAmountCost(cost);
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the merchant's PaymentMethod whose type matches the one configured in FawrySdk and
     * stores it on OrderState, where buildBillRequest later reads its code.
     */
    public final void selectPaymentMethod(){
        PaymentMethod paymentMethod = MerchantManager.getInstance().getPaymentMethodByType(FawrySdk.paymentMethod.getType());
        OrderState.getInstance().setPaymentMethod(paymentMethod);
    }

    public final void initViews() {
        emailLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.email_text_input_layout);
        emailEditText = (FawryPluginCustomEditText) rootView.findViewById(R.id.email_edit_text);
        phoneLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.phone_text_input_layout);
        phoneEditText = (FawryPluginCustomEditText) rootView.findViewById(R.id.phone_edit_text);
        continueButton = (FawryPluginCustomButton) rootView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                submitCustomerData();
            }
        });
    }

    public final boolean validateInputs() {
        final String email = emailEditText.getText().toString().trim();
        final String mobile = phoneEditText.getText().toString().trim();
        boolean valid = false;

        if (email.isEmpty() || !email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            UiUtils.setTextInputLayoutErrorMessage(emailLayout, getString(R.string.mail_validation_error_message));
        } else if (!MyFawryUtils.d(mobile)){
            UiUtils.setTextInputLayoutErrorMessage(phoneLayout, getString(R.string.mobile_number_validation_error_message));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Applies the same email pattern and mobile check as validateInputs to the stored CustomerData
     * and writes the same error messages into the layouts. With no stored data it returns false
     * without showing any error.
     */
    public final boolean validateSavedData() {
        final boolean valid;
        final String email;
        final String mobile;
        if(CustomerDataHolder.getInstance() != null && CustomerDataHolder.getInstance().getCustomerData() != null) {
            email = CustomerDataHolder.getInstance().getCustomerData().getEmail();
            mobile = CustomerDataHolder.getInstance().getCustomerData().getMobileNumber();
            if (!email.isEmpty() && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                if (!MyFawryUtils.d(mobile)) {
                    UiUtils.setTextInputLayoutErrorMessage(phoneLayout, getString(R.string.mobile_number_validation_error_message));
                    valid = false;
                } else {
                    valid = true;
                }
            } else {
                UiUtils.setTextInputLayoutErrorMessage(emailLayout, getString(R.string.mail_validation_error_message));
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Acts only if validateSavedData passes, then follows the same branches as submitCustomerData.
     * On the shipping branch updateOrderAmountCost is not called, and the kiosk branch sets the
     * payment method right after adding FourthStepFragment.
     */
    public final void proceedToNextStep() {
        if (validateSavedData()) {
            if(MerchantManager.getInstance().isShippingMandatory()) {
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new SecondStepFragment(), false, true, "shipping_fragment_tag");
            } else {
                updateOrderAmountCost();
                // Identity comparison with the FAWRY_KIOSK enum constant; the kiosk method skips
                // the payment method screen.
                if(FawrySdk.paymentMethod == (FawrySdk.PaymentMethod.FAWRY_KIOSK)) {
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new FourthStepFragment(), false, true);
                    selectPaymentMethod();
                } else {
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentMethodFragment(), false, true, "payment_fragment_tag");
                }
            }
        }
    }

    /**
     * Only trimmed values that passed validateInputs are saved. They replace any earlier
     * CustomerData before navigation, so the following screens and buildBillRequest see them.
     */
    public final void submitCustomerData() {
        if (validateInputs()) {
            CustomerData data = new CustomerData(emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim());
            CustomerDataHolder.getInstance().setCustomerData(data);
            if(MerchantManager.getInstance().isShippingMandatory()) {
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new SecondStepFragment(), false, true, "shipping_fragment_tag");
            } else {
                updateOrderAmountCost();
                if(FawrySdk.paymentMethod == (FawrySdk.PaymentMethod.FAWRY_KIOSK)) {
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new FourthStepFragment(), false, true);
                    selectPaymentMethod();
                } else {
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentMethodFragment(), false, true, "payment_fragment_tag");
                }
            }
        }
    }

}
