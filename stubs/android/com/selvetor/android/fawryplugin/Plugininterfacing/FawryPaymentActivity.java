// Stand-in of the payment plugin (a billing service, not rebuilt): the plain host activity of the checkout steps
// (customer data, then payment method with the card form and the cost table, then the payment).
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.ConfigParamsValueMap;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.MerchantDataModel;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.CostSummaryFragment;
import unnamed.CustomerDataFragment;
import unnamed.CustomerDataHolder;
import unnamed.MerchantManager;
import unnamed.OrderState;
import unnamed.ShippingFeesManager;

/**
 * Starts a fresh checkout of FawrySdk.items. The merchant is the stand-in's own: the methods
 * FawrySdk.paymentMethod allows, no shipping, no coupon, request signing on.
 */
public class FawryPaymentActivity extends AppCompatActivity implements OnCostChange {
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        OrderState.reset();
        MerchantManager.resetInstance();
        ShippingFeesManager.clearInstance();
        MerchantManager.getInstance().setMerchantResponse(new MerchantResponse(paymentMethods(), "Optional",
                new MerchantDataModel(null, new ConfigParamsValueMap(Collections.singletonList("true")))));
        List<BillItem> billItems = new ArrayList<>();
        for (PayableItem item : FawrySdk.items) billItems.add(new BillItem(item));
        OrderState.getInstance().setBillItems(billItems);
        if (FawryPluginAppClass.email != null && FawryPluginAppClass.username != null) {
            CustomerDataHolder.getInstance().setCustomerData(new CustomerData(FawryPluginAppClass.email, FawryPluginAppClass.username));
        }
        UiUtils.addFragmentToActivity(this, new CustomerDataFragment(), true, false);
    }

    private List<PaymentMethod> paymentMethods() {
        List<PaymentMethod> methods = new ArrayList<>();
        if (FawrySdk.paymentMethod != FawrySdk.PaymentMethod.FAWRY_KIOSK) methods.add(method("PayUsingCC", R.string.plugin_method_card));
        if (FawrySdk.paymentMethod != FawrySdk.PaymentMethod.CREDIT_CARD) methods.add(method("PayAtFawry", R.string.plugin_method_kiosk));
        return methods;
    }

    private PaymentMethod method(String code, int nameResId) {
        PaymentMethod method = new PaymentMethod();
        method.setCode(code);
        method.setName(getString(nameResId));
        method.setEnable(true);
        return method;
    }

    @Override
    public void redrawCostViews() {
        Fragment payment = getFragmentManager().findFragmentByTag("payment_fragment_tag");
        Fragment cost = payment == null ? null : payment.getChildFragmentManager().findFragmentByTag("cost_fragment_tag");
        if (cost instanceof CostSummaryFragment && cost.getView() != null) ((CostSummaryFragment) cost).reloadCosts();
    }

    /**
     * Back runs the step's own back action, else goes to the previous step; on the first step it
     * ends the checkout unpaid.
     */
    @Override
    public void onBackPressed() {
        Fragment step = getFragmentManager().findFragmentById(android.R.id.content);
        Runnable back = step instanceof BaseFragment ? ((BaseFragment) step).createBackAction() : null;
        if (back != null) {
            back.run();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            answer(false, getString(R.string.plugin_payment_cancelled), null);
        }
    }

    /**
     * The checkout's end, told once to FawrySdk.callback on the main thread; then the activity
     * finishes with RESULT_OK when paid, else RESULT_CANCELED.
     */
    public void answer(boolean paid, String message, Object data) {
        if (answered) return;
        answered = true;
        runOnUiThread(() -> {
            if (paid) {
                FawrySdk.callback.paymentOperationSuccess(message, data);
            } else {
                FawrySdk.callback.paymentOperationFailure(message, data);
            }
            setResult(paid ? RESULT_OK : RESULT_CANCELED);
            finish();
        });
    }
}
