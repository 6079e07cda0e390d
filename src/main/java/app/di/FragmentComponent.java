package app.di;

import com.alsavel.ncedc.ui.filter.FilterFragment;
import com.alsavel.ncedc.ui.form.ServiceFormFragment;
import com.alsavel.ncedc.ui.pay.PayBillsFragment;
import com.alsavel.ncedc.ui.payment.PaymentDetailsFragment;

import cycles.CycleSheetFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragment component: the view-model factory of its fragment, and the inject methods of the
 * fragments that have no injector interface of their own.
 */
public abstract class FragmentComponent implements GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint {
    public abstract void injectPaymentDetailsFragment(PaymentDetailsFragment paymentDetailsFragment);

    public abstract void injectPayBillsFragment(PayBillsFragment payBillsFragment);

    public abstract void injectFilter(CycleSheetFragment cycleSheetFragment);

    public abstract void injectFilterFragment(FilterFragment filterFragment);

    public abstract void inject(ServiceFormFragment instance);
}
