/*
 * Shows a form for card number, expiry date and CVV, checks it and asks CardRequestManager to save
 * the card for the SDK's current customer. Android calls onCreateView to inflate the layout, then
 * onViewCreated. That method stores the root in the view field before bindViews wires the submit
 * button and initViews finds the fields and attaches filters and text watchers. The completion
 * callbacks move focus from card number to expiry to CVV to the submit button. A saved card ends
 * the hosting activity with RESULT_OK and the card token; back or exit ends it with
 * RESULT_CANCELED and the stored error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.models.FawryError;
import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SavingCardFragment extends BaseFragment implements OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener, OnChangeCardDateListener, OnCompleteExpiryDateListener, OnCompleteCardDateListener {
    /**
     * Root layout set by onViewCreated; bindViews and initViews look up every child view from it,
     * so it must be set before either runs.
     */
    public View view;

    //Form Views
    public FawryPluginCustomTextInputLayout cardNumberInputLayout;
    public FawryPluginCustomTextInputLayout expiryDateInputLayout;
    public FawryPluginCustomTextInputLayout cvvInputLayout;
    public FawryPluginCustomEditText cardNumberEditText;
    public FawryPluginCustomEditText expiryDateEditText;
    public FawryPluginCustomEditText cvvEditText;
    public FawryPluginCustomButton submitButton;

    public ImageView cvvHelpIcon;
    public ImageView cvvHelpImage;
    /**
     * Last failure reported by saveCard. It stays null until one arrives, and returnErrorAndFinish
     * wraps whatever it holds.
     */
    public AppException error;


    /**
     * Puts the error under the "error_object" extra, marks the result cancelled and closes the
     * host activity, so the fragment must still be attached.
     */
    public final void returnErrorAndFinish() {
        Intent output = new Intent();
        FawryError fawryError = new FawryError(error);
        output.putExtra("error_object", fawryError);
        getActivity().setResult(Activity.RESULT_CANCELED, output);
        getActivity().finish();
    }

    /**
     * Read from the OrderState singleton, not from notifyFinancialServiceTypeChanged. UNDEFINED
     * makes validateInputs reject the card number.
     */
    public final MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return OrderState.getInstance().getServiceType();
    }

    /**
     * init UI views
     */
    public final void initViews() {
        FawryPluginCustomTextView screenTitle = (FawryPluginCustomTextView) view.findViewById(R.id.screen_title_text_view);
        cardNumberInputLayout = (FawryPluginCustomTextInputLayout) view.findViewById(R.id.card_number_text_input_layout);
        cardNumberEditText = (FawryPluginCustomEditText) view.findViewById(R.id.card_number_edit_text);
        expiryDateInputLayout = (FawryPluginCustomTextInputLayout) view.findViewById(R.id.card_expiry_date_text_input_layout);
        expiryDateEditText = (FawryPluginCustomEditText) view.findViewById(R.id.card_expiry_date_edit_text);
        cvvInputLayout = (FawryPluginCustomTextInputLayout) view.findViewById(R.id.card_cvv_text_input_layout);
        cvvEditText = (FawryPluginCustomEditText) view.findViewById(R.id.card_cvv_edit_text);
        cvvHelpIcon = (ImageView) view.findViewById(R.id.cvv_help_icon_image_view);
        cvvHelpImage = (ImageView) view.findViewById(R.id.cvv_help_image_view);

        //Mirror the help icon in Arabic mode
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue()))
            cvvHelpIcon.setRotationY(180);

        cvvHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvHelpImage.setVisibility(View.VISIBLE);
            }
        });

        // Filters and watchers need the edit text fields, so they are attached only after the
        // lookups above.
        applyInputFilters();
        addTextWatchers();
    }

    public final boolean validateInputs() {
        // Spaces are stripped first, so "4111 1111 1111 1111" counts as 16 characters.
        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cvvValue = cvvEditText.getText().toString();
        // The slash is removed, so "07/27" becomes "0727" and passes the 4 character check.
        String expiryDate = expiryDateEditText.getText().toString().replace("/", "").trim();
        boolean cardNumberValid = cardNumber != null && cardNumber.length() == 16;
        boolean cvvValid = cvvValue != null && cvvValue.length() == 3;
        boolean expiryDateValid = expiryDate != null && expiryDate.length() == 4;
        // The month is the first two characters and is parsed only when the length is 4, so
        // substring cannot go out of range. "13/27" gives 13 and "00/27" gives 0, and both fail.
        // Non-digit text makes Integer.valueOf throw NumberFormatException.
        boolean expiryMonthValid = expiryDateValid && Integer.valueOf(expiryDate.substring(0, 2)) > 0 && Integer.valueOf(expiryDate.substring(0, 2)) < 13;


        // Fields are checked in order: card number, then expiry, then CVV. Only the first failing
        // field gets an error message. A 16-digit number still fails here when the service type is
        // UNDEFINED.
        if (!cardNumberValid || getFinancialServiceType() == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberInputLayout, getString(R.string.invalid_value_card_number));
            return false;
        } else
        if (!expiryDateValid || !expiryMonthValid || isCardExpired()) {
            UiUtils.setTextInputLayoutErrorMessage(expiryDateInputLayout, getString(R.string.invalid_value_card_exp_date));
            return false;
        } else
        if (!cvvValid) {
            UiUtils.setTextInputLayoutErrorMessage(cvvInputLayout, getString(R.string.invalid_value_card_cvc));
            return false;
        }


        // Every earlier branch returns false, so reaching this line means all three checks passed
        // and the result is true.
        return cardNumberValid && cvvValid && expiryDateValid;
    }

    /**
     * Non-lenient "MM/yy" rejects a month like 13. "07/27" parses as 1 July 2027 00:00, and the
     * card counts as expired from the start of the following month. Unparseable text returns false and
     * leaves rejection to the length checks.
     */
    public final boolean isCardExpired() {
        // With "yy", SimpleDateFormat places the two-digit year within 80 years before and 20
        // years after the present, so "27" becomes 2027.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
        sdf.setLenient(false);
        Date expiryDate = null;

        try {
            // Text without the slash, such as "0727", fails to parse here.
            expiryDate = sdf.parse(expiryDateEditText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        Calendar endOfMonth = Calendar.getInstance();
        endOfMonth.setTime(expiryDate);
        // Because the test is not after, the exact first instant of the next month, in the default
        // time zone, already counts as expired.
        endOfMonth.add(Calendar.MONTH, 1);
        Date currentDate = new Date();
        if (!endOfMonth.getTime().after(currentDate))
            return true;
        else return false;
    }

    @Override
    public void bindViews(View view) {
        // Passes the view field rather than the parameter; they are the same object because
        // onViewCreated assigns the field first.
        super.bindViews(this.view);

        submitButton = (FawryPluginCustomButton) this.view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, whether or not validation then passes.
                UiUtils.hideSoftKeyBoard(getActivity(), submitButton);
                if (validateInputs()) {

                    // Built from the field text at tap time, after validateInputs has accepted it.
                    WalletAccount walletAccountObj = getWalletAccount();

                    // The card fields are combined with the customer profile id, mobile number,
                    // email and merchant ID held in FawrySdk statics, read at this moment.
                    SavingCardRequest savingCardRequest = new SavingCardRequest(walletAccountObj.getAccountNumber(), walletAccountObj.getCvv(),
                            walletAccountObj.getExpiryDateMonth(), walletAccountObj.getExpiryDateYear(), FawrySdk.customerProfileId, FawrySdk.customerMobileNumber,
                            FawrySdk.customerEmail, FawrySdk.merchantID);

                    // Nothing else happens after the request is sent; the outcome arrives through
                    // the listener below.
                    CardRequestManager.getInstance().saveCard(getActivity(), savingCardRequest, new OnRequestComplete() {
                        @Override
                        public void onSuccess(final Object response) {

                            // On success a dialog is shown, and the Runnable passed to it builds
                            // and returns the result.
                            UiUtils.showDialog(getActivity(), getString(R.string.popups_title), getString(R.string.your_card_has_been_added_successfully), getString(R.string.close_dilog_button),
                                    null, new Runnable() {
                                        @Override
                                        public void run() {
                                            // The success object must be a SavingCardResponse, or
                                            // this cast throws ClassCastException.
                                            FawryCardToken fawryCardToken = ((SavingCardResponse) response).getFawryCardToken();
                                            Intent output = new Intent();
                                            output.putExtra("card_token", fawryCardToken);
                                            // custom_param from the launching intent is handed
                                            // back to the caller unchanged; getSerializableExtra
                                            // gives null when it was never set.
                                            output.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
                                            getActivity().setResult(Activity.RESULT_OK, output);
                                            getActivity().finish();
                                        }
                                    }, null, false);
                        }

                        @Override
                        public void onFailure(AppException error) {
                            // The failure is only stored here; it reaches the caller when back or
                            // exit runs returnErrorAndFinish.
                            SavingCardFragment.this.error = error;
                        }
                    });
                }
            }
        });
        // initViews runs after the submit listener is set and reads the same view field.
        initViews();
    }

    @Override
    public Runnable createBackAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Going back cancels with the stored error.
                returnErrorAndFinish();
            }
        };
    }

    @Override
    public String getCancelButtonText() {
        // Label for the cancel control comes from the app_bar_close_button string.
        return getString(R.string.app_bar_close_button);
    }

    @Override
    public Runnable createExitAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Exit behaves the same as back, cancelling with the stored error.
                returnErrorAndFinish();
            }
        };
    }

    @Override
    public void notifyCardDateChanged() {
        ErrorLogger.debug("notifyCardDateChanged()");
    }

    @Override
    public void notifyCardDateCompleted() {
        ErrorLogger.debug("notifyCardDateCompleted()");
        // When the card date is complete, focus moves to the submit button.
        submitButton.requestFocus();
    }

    @Override
    public void notifyCardNumberChanged() {
        ErrorLogger.debug("notifyCardNumberChanged()");
    }

    @Override
    public void notifyCardNumberCompleted() {
        ErrorLogger.debug("notifyCardNumberCompleted()");
        // When the card number is complete, focus moves to the expiry field.
        expiryDateEditText.requestFocus();
    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
        // Only logs; it does not change the service type that getFinancialServiceType reads.
        if(financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if(financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> MASTER CARD");
        } else if(financialServiceType==MyFawryUtils.FinancialServiceType.VISA) {
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    @Override
    public void onCompleteExpiryDateListener() {
        ErrorLogger.debug("onCompleteExpiryDateListener()");
        // When the expiry date is complete, focus moves to the CVV field.
        cvvEditText.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_saving_card, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind views
        this.view = view;
        // The field assignment just above must come first, since bindViews reads this.view rather
        // than its argument.
        bindViews(view);
    }


    public final void addTextWatchers() {
        // The fragment implements the listener interfaces, so it is passed for each listener
        // argument and its notify methods receive the watcher events. The card number field gets
        // CardExpiryWatcher, and the expiry field gets CardNumberWatcher.
        cardNumberEditText.addTextChangedListener(new CardExpiryWatcher(this, this, this));
        expiryDateEditText.addTextChangedListener(new CardNumberWatcher(this));
        cvvEditText.addTextChangedListener(new CardCvvWatcher(this, this));

    }

    public final void applyInputFilters() {
        MyFawryUtils.applyInputFilter(cardNumberEditText);
        MyFawryUtils.applyInputFilter(expiryDateEditText);
        MyFawryUtils.applyInputFilter(cvvEditText);
    }


    public final WalletAccount getWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        String cardNumber = cardNumberEditText.getText().toString().trim();
        cardNumber = cardNumber.replace(" ", "");
        walletAccount.setAccountNumber(cardNumber);
        String expiryDate = expiryDateEditText.getText().toString().trim();
        // "07/27" splits into "07" and "27". Text with no '/' yields one element, and
        // expiryDateArray[1] then throws ArrayIndexOutOfBoundsException.
        String expiryDateArray[] = expiryDate.split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(expiryDateArray[0]);
        walletAccount.setExpiryDateYear(expiryDateArray[1]);
        String cvv = cvvEditText.getText().toString().trim();
        walletAccount.setCvv(cvv);
        return walletAccount;
    }

}
