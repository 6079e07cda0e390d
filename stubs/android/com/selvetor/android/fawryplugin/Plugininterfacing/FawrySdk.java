// Stand-in of the payment plugin (a billing service, not rebuilt): its entry point. initialize keeps what it is given;
// startPaymentActivity opens FawryPaymentActivity, whose requests go to serverURL.
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Intent;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class FawrySdk {

    public enum Language {
        AR("ar"), EN("en");

        private final String value;

        Language(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The type is that of the plugin's PaymentMethod model: 0 pay at a kiosk, 1 card.
     */
    public enum PaymentMethod {
        ALL(-1), FAWRY_KIOSK(0), CREDIT_CARD(1), NONE(-1);

        private final int type;

        PaymentMethod(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Base URL of the payment server, always ending in "/". */
    public static String serverURL;
    public static FawrySdkCallback callback;
    public static String merchantID;
    public static String merchantRefNum;
    public static List<PayableItem> items;
    public static Language language = Language.AR;
    public static int requestCode;
    public static Serializable customParam;
    public static PaymentMethod paymentMethod;
    public static String customerProfileId;
    public static int orderExpiryInHours;
    public static String signature;
    public static String secureKey;
    public static String customerEmail;
    public static String customerMobileNumber;
    /** Set only by a test's own call (setAnswer). */
    public static String answer;

    /**
     * Keeps the arguments; the customer's e-mail and mobile are those the app wrote to
     * FawryPluginAppClass. Fails without a merchant, a server URL or items.
     */
    public static void initialize(Activity activity, String serverUrl, FawrySdkCallback callback, String merchantID,
                                  String merchantRefNum, List<PayableItem> items, Language language, int requestCode,
                                  Serializable customParam, UUID deviceId, PaymentMethod paymentMethod, String customerProfileId,
                                  int orderExpiryInHours, String signature) throws FawryException {
        if (serverUrl == null || serverUrl.isEmpty() || merchantID == null || merchantID.isEmpty() || items == null || items.isEmpty()) {
            throw new FawryException(0, "initialize", activity.getString(R.string.plugin_payment_data_missing));
        }
        FawrySdk.serverURL = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        FawrySdk.callback = callback;
        FawrySdk.merchantID = merchantID;
        FawrySdk.merchantRefNum = merchantRefNum;
        FawrySdk.items = items;
        FawrySdk.language = language;
        FawrySdk.requestCode = requestCode;
        FawrySdk.customParam = customParam;
        FawrySdk.paymentMethod = paymentMethod;
        FawrySdk.customerProfileId = customerProfileId;
        FawrySdk.orderExpiryInHours = orderExpiryInHours;
        FawrySdk.signature = signature;
        FawrySdk.customerEmail = FawryPluginAppClass.email;
        FawrySdk.customerMobileNumber = FawryPluginAppClass.username;
    }

    /**
     * Opens the checkout; its end reaches the callback given to initialize, and the activity's
     * result (RESULT_OK when paid) the caller's onActivityResult with requestCode.
     */
    public static void startPaymentActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FawryPaymentActivity.class).putExtra("custom_param", customParam), requestCode);
    }

    /**
     * A test's own call: every request of the plugin is answered with this JSON (a BaseResponse,
     * statusCode 200 meaning paid) instead of the server's answer; null sends requests to the
     * server again.
     */
    public static void setAnswer(String json) {
        answer = json;
    }
}
