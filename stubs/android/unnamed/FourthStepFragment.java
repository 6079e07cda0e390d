// Stand-in of the payment plugin (a billing service, not rebuilt): the last checkout step, which sends the bill (a card
// payment as AnonymousPay, else BillUploadRq) and ends the checkout with the server's answer.
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.BaseResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class FourthStepFragment extends BaseFragment {
    private boolean sent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (sent) return;
        sent = true;
        final FawryPaymentActivity host = (FawryPaymentActivity) getActivity();
        OnRequestComplete answer = new OnRequestComplete() {
            @Override
            public void onSuccess(Object result) {
                BaseResponse response = (BaseResponse) result;
                host.answer(response.getStatusCode() == 200, response.getStatusDescription(), response);
            }

            @Override
            public void onFailure(AppException error) {
                host.answer(false, error.getMessage(), error);
            }
        };
        PaymentMethod method = OrderState.getInstance().getPaymentMethod();
        if (method != null && method.getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            OrderState.getInstance().payAnonymously(host, answer);
        } else {
            OrderState.getInstance().uploadBill(host, answer);
        }
    }

    @Override
    public String getHeaderText() {
        return getString(R.string.payment_stepper_title);
    }
}
