// Stand-in of the payment plugin (a billing service, not rebuilt): the card save.
package unnamed;

import android.app.Activity;

import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class CardRequestManager {
    private static CardRequestManager instance;

    public static CardRequestManager getInstance() {
        if (instance == null) {
            instance = new CardRequestManager();
        }
        return instance;
    }

    public void saveCard(Activity activity, SavingCardRequest request, OnRequestComplete listener) {
        UiUtils.showProgressDialog(activity);
        ApiClient.getInstance().post(request, new AsyncApiRequest(listener, activity, SavingCardResponse.class, true) {
        });
    }
}
