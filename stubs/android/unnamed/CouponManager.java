// Stand-in of the payment plugin (a billing service, not rebuilt): the coupon check.
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.CouponValidationRequest;
import com.selvetor.android.fawryplugin.models.CouponValidationResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class CouponManager {
    private static CouponManager instance;

    public static CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    public String getUserId() {
        return FawrySdk.customerProfileId;
    }

    public void validateCoupon(Activity activity, CouponValidationRequest request, OnRequestComplete listener) {
        UiUtils.showProgressDialog(activity);
        ApiClient.getInstance().post(request, new AsyncApiRequest(listener, activity, CouponValidationResponse.class, true) {
        });
    }
}
