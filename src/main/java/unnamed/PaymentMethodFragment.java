/*
 * Payment step of the checkout flow: the user picks a payment method, enters card details for card
 * payments and can apply a coupon. Choices are written into the OrderState singleton, and the
 * computed payment fee goes into its fixed-fees Cost. Setup runs from onViewCreated through
 * bindViews. Chooser clicks go through selectPaymentMethod and refreshPaymentMethod, which
 * recompute fees and ask the OnCostChange host to redraw. Continue validates the input, stores or
 * clears the card, and opens FourthStepFragment. onDestroy clears the payment state it had set.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CouponValidationRequest;
import com.selvetor.android.fawryplugin.models.CouponValidationResponse;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is itself the listener for the card text watchers; its notify callbacks move focus
 * from number to expiry to CVV to the continue button.
 */
public class PaymentMethodFragment extends BaseFragment implements OnCompleteExpiryDateListener, ChooserListItemOnClickInterface,
        OnChangeCardDateListener, OnCompleteCardDateListener, OnChangeCardNumberListener
        , OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener {
    private View rootView;
    private FawryPluginCustomButton continueButton;
    private FawryPluginCustomTextInputLayout paymentMethodLayout;
    private FawryPluginCustomEditText paymentMethodEdit;
    private FawryPluginCustomTextView paymentMethodHintText;
    private View paymentMethodHintContainer;
    private View cardDetailsCard;
    private FawryPluginCustomTextInputLayout cardNumberLayout;
    private FawryPluginCustomEditText cardNumberEdit;
    private FawryPluginCustomTextInputLayout cardExpiryLayout;
    private FawryPluginCustomEditText cardExpiryEdit;
    private FawryPluginCustomTextInputLayout cardCvvLayout;
    private FawryPluginCustomEditText cardCvvEdit;
    private List<PaymentMethod> paymentMethods;
    private PaymentMethod selectedPaymentMethod;
    private OnCostChange costChangeListener;
    private ImageView cvvHelpIcon;
    private ImageView cvvHelpImage;

    private View couponCard;
    private FawryPluginCustomEditText couponEdit;
    private FawryPluginCustomTextInputLayout couponLayout;
    private FawryPluginCustomButton couponSubmitButton;

    @Override
    public void notifyCardDateCompleted() {
        ErrorLogger.debug("notifyCardDateCompleted()");
        getContinueButton().requestFocus();
    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType type) {
        // Records the card scheme detected from the typed number; validateCard rejects the card
        // while it is UNDEFINED. Any other value leaves the stored type unchanged.
        if (type == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.UNDEFINED);
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> invalid type");

        } else if (type == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.MASTER_CARD);
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> MASTER CARD");

        } else if (type == MyFawryUtils.FinancialServiceType.VISA) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.VISA);
            ErrorLogger.debug("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        OrderState.getInstance().setServiceType(financialServiceType);
    }

    @Override
    public void onCompleteExpiryDateListener() {
        ErrorLogger.debug("onCompleteExpiryDateListener()");
        cardCvvEdit.requestFocus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener stays null when the host does not implement OnCostChange, and every redraw
        // call checks for null before using it.
        if (activity instanceof OnCostChange)
            costChangeListener = (OnCostChange) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved before bindViews because bindViews and all setup helpers look views up on rootView
        // rather than on their parameter.
        rootView = view;
        bindViews(view);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(rootView);
        continueButton = (FawryPluginCustomButton) rootView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), getContinueButton());
                // A card payment stores the entered card; any other method clears a previously
                // stored card so it is not carried into later steps.
                if (isPaymentValid()) {
                    // type 1 is paid by card, so the entered card is kept
                    if (getSelectedPaymentMethod().getType() == 1) {
                        submitCardPayment();
                    } else {
                        OrderState.getInstance().setWalletAccount(null);
                    }
                    continuePayment();
                }
            }
        });
        // Card views must be set up before the preset block below, because showCardDetails touches
        // cardDetailsCard and the card fields.
        setupPaymentMethodViews();
        setupCardViews();
        setupCouponViews();
        addCostFragment();
        // When the SDK is preset to one method, that method is taken from the filtered list (null
        // if it is not offered) and the chooser is hidden. Only the card preset goes through
        // showCardDetails, which also applies that method's fees.
        if (FawrySdk.paymentMethod != FawrySdk.PaymentMethod.ALL) {
            selectedPaymentMethod = MerchantManager.getInstance().getPaymentMethodByType(FawrySdk.paymentMethod.getType());

            if (FawrySdk.paymentMethod == FawrySdk.PaymentMethod.CREDIT_CARD) {
                showCardDetails();
            }

            hidePaymentMethodLayout();
        }
    }

    private void hidePaymentMethodLayout() {
        rootView.findViewById(R.id.payment_method_and_steps_layout_id).setVisibility(View.GONE);
    }

    private void continuePayment() {
        openNextStep();
    }

    private Cost getCost() {
        return OrderState.getInstance().getFixedFees();
    }

    private FawryPluginCustomButton getContinueButton() {
        return continueButton;
    }

    private void setupCardViews() {
        cardDetailsCard = rootView.findViewById(R.id.card_details_card_view);
        // Card fields show only when a type 1 method is already selected at setup time.
        cardDetailsCard.setVisibility(selectedPaymentMethod != null && selectedPaymentMethod.getType() == 1 ? View.VISIBLE : View.GONE);

        cardNumberLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.card_number_text_input_layout);
        cardNumberEdit = (FawryPluginCustomEditText) rootView.findViewById(R.id.card_number_edit_text);
        cardExpiryLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.card_expiry_date_text_input_layout);
        cardExpiryEdit = (FawryPluginCustomEditText) rootView.findViewById(R.id.card_expiry_date_edit_text);
        cardCvvLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.card_cvv_text_input_layout);
        cardCvvEdit = (FawryPluginCustomEditText) rootView.findViewById(R.id.card_cvv_edit_text);
        cvvHelpIcon = (ImageView) rootView.findViewById(R.id.cvv_help_icon_image_view);
        cvvHelpImage = (ImageView) rootView.findViewById(R.id.cvv_help_image_view);

        // For Arabic the help icon is mirrored horizontally to suit right-to-left layout.
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            cvvHelpIcon.setRotationY(180);
        }
        cvvHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCvvHelpImageView().setVisibility(View.VISIBLE);
            }
        });

        setupInputFormatting();
        addCardTextWatchers();
    }

    private void setupCouponViews() {
        couponCard = rootView.findViewById(R.id.coupon_card_view);
        // Coupon entry is enabled only when the merchant has a promo partner id. Otherwise the
        // coupon fields stay null and the card keeps its layout visibility.
        if (!TextUtils.isEmpty(MerchantManager.getInstance().getPromoPartnerId2())) {
            couponCard.setVisibility(View.VISIBLE);
            couponEdit = (FawryPluginCustomEditText) rootView.findViewById(R.id.coupon_edit_text);
            couponLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.coupon_text_input_layout);
            couponSubmitButton = (FawryPluginCustomButton) rootView.findViewById(R.id.coupon_submit_btn);
            couponSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(getCouponEdit().getText())) {
                        // The request combines the upper-cased language, the typed code, the
                        // partner id, the coupon user id and the current order amount, so an order
                        // amount Cost must already exist.
                        final CouponValidationRequest couponValidationRequest = new CouponValidationRequest(FawrySdk.language.getValue().toUpperCase(), getCouponEdit().getText().toString(),
                                MerchantManager.getInstance().getPromoPartnerId2(), CouponManager.getInstance().getUserId(), OrderState.getInstance().getOrderAmountCost().getValue());
                        CouponManager.getInstance().validateCoupon(getActivity(), couponValidationRequest, new OnRequestComplete() {
                            @Override
                            public void onSuccess(Object result) {
                                // The field and button are disabled once the coupon is accepted,
                                // so the same order cannot submit a second coupon.
                                getCouponEdit().setEnabled(false);
                                getCouponSubmitButton().setEnabled(false);
                                final CouponValidationResponse couponValidationResponse = (CouponValidationResponse) result;
                                UiUtils.showDialog(getActivity(), getString(R.string.popups_title),
                                        couponValidationResponse.getGiftDescription(), getString(R.string.close_dilog_button), null, new Runnable() {
                                            @Override
                                            public void run() {
                                                // Discounts are applied only in the runnable handed
                                                // to the dialog. Fees are then recomputed because
                                                // percentage fees depend on the now discounted order
                                                // amount, and the request is saved for later steps.
                                                OrderState.getInstance().applyDiscounts(couponValidationResponse.getMatchedItems(), couponValidationResponse.getDiscountAmount());
                                                refreshCouponCosts();

                                                OrderState.getInstance().setCouponValidationRequest(couponValidationRequest);

                                                if (getCostChangeListener() != null)
                                                    getCostChangeListener().redrawCostViews();
                                            }
                                        }, null, false);
                            }

                            @Override
                            public void onFailure(AppException appException) {

                            }
                        });
                    } else {
                        // An empty code is not sent; an error is shown on the field instead.
                        UiUtils.setTextInputLayoutErrorMessage(getCouponLayout(),
                                getString(R.string.invalid_value_coupon_code));
                    }
                }
            });
        }
    }

    private FawryPluginCustomTextInputLayout getCouponLayout() {
        return couponLayout;
    }

    private boolean refreshCouponCosts() {
        // Re-runs the fee calculation for the current method so it follows the changed order
        // amount.
        return updateCostFees();
    }

    private FawryPluginCustomButton getCouponSubmitButton() {
        return couponSubmitButton;
    }

    private ImageView getCvvHelpImageView() {
        return cvvHelpImage;
    }

    private OnCostChange getCostChangeListener() {
        return costChangeListener;
    }

    private void setupPaymentMethodViews() {
        paymentMethodLayout = (FawryPluginCustomTextInputLayout) rootView.findViewById(R.id.payment_method_text_input_layout);
        paymentMethodEdit = (FawryPluginCustomEditText) rootView.findViewById(R.id.payment_method_edit_text);
        paymentMethodHintContainer = rootView.findViewById(R.id.payment_method_hint_container);
        paymentMethodHintText = (FawryPluginCustomTextView) rootView.findViewById(R.id.payment_method_hint_text_view);
        // The hint area is visible only if a method is already selected.
        paymentMethodHintContainer.setVisibility(selectedPaymentMethod != null ? View.VISIBLE : View.GONE);
        if (selectedPaymentMethod != null)
            updateHint();

        paymentMethodEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is re-read from MerchantManager on every tap, so it reflects the
                // current delivery data filtering.
                setPaymentMethods(MerchantManager.getInstance().getAvailablePaymentMethods());
                showPaymentMethodChooser(getPaymentMethods(), getString(R.string.payment_method_spinner_title));
            }
        });
    }

    private void updateHint() {
        // A hint resource id of -1 means no hint, and the container is hidden.
        if (selectedPaymentMethod.getHintResId() != -1) {
            paymentMethodHintContainer.setVisibility(View.VISIBLE);
            String hint = getString(selectedPaymentMethod.getHintResId());
            paymentMethodHintText.setText("     " + getString(selectedPaymentMethod.getHintResId()));
        } else {
            paymentMethodHintContainer.setVisibility(View.GONE);
        }
    }

    private void addCostFragment() {
        // The cost summary fragment is added into the total-payments container under the tag
        // "cost_fragment_tag".
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, new CostSummaryFragment(), false, "cost_fragment_tag");
    }

    private void setupInputFormatting() {
        MyFawryUtils.applyInputFilter(cardNumberEdit);
        MyFawryUtils.applyInputFilter(cardExpiryEdit);
        MyFawryUtils.applyInputFilter(cardCvvEdit);
    }

    private void addCardTextWatchers() {
        // Each watcher receives this fragment as the listener interfaces it reports to.
        cardNumberEdit.addTextChangedListener(new CardExpiryWatcher(PaymentMethodFragment.this, PaymentMethodFragment.this, PaymentMethodFragment.this));
        cardExpiryEdit.addTextChangedListener(new CardNumberWatcher(PaymentMethodFragment.this));
        cardCvvEdit.addTextChangedListener(new CardCvvWatcher(PaymentMethodFragment.this, PaymentMethodFragment.this));
    }

    private List getPaymentMethods() {
        return paymentMethods;
    }

    private List setPaymentMethods(List paymentMethods) {
        this.paymentMethods = paymentMethods;
        return paymentMethods;
    }

    private PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    private void showPaymentMethodChooser(List list, String title) {
        showChooser(list, title);
    }

    private void showChooser(List<? extends ChooserListDialogItemInterface> list, String title) {
        // The dialog is created before the check, but it is shown only for a non-empty list; a
        // null or empty list shows a toast instead.
        Dialog dialog = ChooserDialog.createDialog(getActivity(), PaymentMethodFragment.this, title, 0, list);
        if (list == null || list.isEmpty()) {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onChooserListItemClick(Object item) {
        if (item instanceof PaymentMethod) {
            selectPaymentMethod((PaymentMethod) item);
        }
    }

    private void selectPaymentMethod(PaymentMethod item) {
        // Picking the method that is already selected (compared by title) returns early, so fees
        // are not recomputed and typed card fields are not wiped.
        if (selectedPaymentMethod != null && selectedPaymentMethod.getItemTitle().equals(item.getItemTitle())) return;
        // An unsupported method leaves the previous selection and the field text unchanged.
        if (isMethodSupported(item)) {
            selectedPaymentMethod = item;
            paymentMethodEdit.setText(item.getItemTitle());
            refreshPaymentMethod();
        }
    }

    private void refreshPaymentMethod() {
        updateHint();
        // type 1 needs the card details, type 2 is cash on delivery
        OrderState.getInstance().clearCodFee();
        switch (selectedPaymentMethod.getType()) {
            case 0:
                hideCardDetails();
                break;
            case 2:
                showCashOnDeliveryFees();
                break;
            case 1:
                showCardDetails();
                break;
            default:
                hideCardDetails();
                break;
        }
        // Fees are computed again after the branch, and then the host redraws its cost views.
        updateCostFees();
        if (costChangeListener != null)
            costChangeListener.redrawCostViews();
    }

    private FawryPluginCustomEditText getCouponEdit() {
        return couponEdit;
    }

    private boolean updateCostFees() {
        return applyFees(selectedPaymentMethod);
    }

    private void submitCard() {
        WalletAccount walletAccount = new WalletAccount();
        // Spaces are removed from the card number. The expiry must be in MM/yy form, so the split
        // gives month then year; for example "07/27" gives "07" and "27".
        walletAccount.setAccountNumber(cardNumberEdit.getText().toString().trim().replace(" ", ""));
        String[] expDates = cardExpiryEdit.getText().toString().trim().split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(expDates[0]);
        walletAccount.setExpiryDateYear(expDates[1]);
        walletAccount.setCvv(cardCvvEdit.getText().toString().trim());
        OrderState.getInstance().setWalletAccount(walletAccount);
    }

    private void submitCardPayment() {
        submitCard();
    }

    /**
     * Fee is fixed fee plus order amount times percentage over 100, then clamped. For example,
     * fixed 2, amount 200 and 1.5% give 2 + 3 = 5, and a max of 4 turns that into 4. A null method
     * gives 0, and with no order amount only the fixed fee is used. Returns false when OrderState
     * has no fixed-fees Cost to write into.
     */
    private boolean applyFees(PaymentMethod method) {
        double fee = 0.0;
        if (method != null) {
            fee = method.getFixedFees();
            if (OrderState.getInstance().getOrderAmountCost() != null) {
                fee = (fee + ((OrderState.getInstance().getOrderAmountCost().getValue() *
                        method.getPercentageFees()) / 100));
                fee = clampFees(method, fee);
            }
        }

        if (getCost() != null) {
            getCost().setValue(fee);
            return true;
        }
        return false;
    }

    /**
     * A bound of -1.0 means that bound is unset, and no clamping happens for a zero percentage.
     * The clamp covers the whole fee, fixed part included; for example, min 5, no max and fee 3
     * give 5.
     */
    private double clampFees(PaymentMethod method, double fee) {
        if (method.getPercentageFees() != 0) {
            if ((method.getMaxPercentageFees() != -1.0 && method.getMinPercentageFees() != -1.0) && (fee >= method.getMinPercentageFees() && fee <= method.getMaxPercentageFees())) {
                return fee;
            } else if (method.getMaxPercentageFees() != -1.0 && (fee > method.getMaxPercentageFees())) {
                return method.getMaxPercentageFees();
            } else if (method.getMinPercentageFees() != -1.0 && (fee < method.getMinPercentageFees())) {
                return method.getMinPercentageFees();
            }
        }
        return fee;
    }

    private void hideCardDetails() {
        // Fees are updated before visibility changes so that the cost views read the new value.
        updateCostFees();
        setCardDetailsVisible(false);
    }

    private void showCardDetails() {
        updateCostFees();
        setCardDetailsVisible(true);
    }

    private void showCashOnDeliveryFees() {
        updateCostFees();
        // The COD fee is added after the method fee is written, as a separate OrderState entry.
        applyDeliveryFees();
        setCardDetailsVisible(false);
    }

    private void applyDeliveryFees() {
        DeliveryDataModel deliveryData = null;
        // Delivery data is read only for a type 2 selection; every other case clears the COD fee.
        if (selectedPaymentMethod != null && selectedPaymentMethod.getType() == 2)
            deliveryData = ShippingFeesManager.getInstance().getDeliveryData();

        if (deliveryData != null && selectedPaymentMethod.getType() == 2) {
            OrderState.getInstance().addCodFee(deliveryData.getCashOnDeliveryExtraFees());
        } else {
            OrderState.getInstance().clearCodFee();
        }
    }

    private void setCardDetailsVisible(boolean visible) {
        if (visible)
            cardDetailsCard.setVisibility(View.VISIBLE);
        else {
            // Hiding also empties the card fields, so a card typed earlier is not kept after a
            // method switch.
            cardDetailsCard.setVisibility(View.GONE);
            cardNumberEdit.setText("");
            cardCvvEdit.setText("");
            cardExpiryEdit.setText("");
        }
    }

    private boolean isMethodSupported(PaymentMethod item) {
        DeliveryDataModel deliveryData = ShippingFeesManager.getInstance().getDeliveryData();
        // Type 2 is refused with a toast naming the delivery option when its COD fee is flagged as
        // out of range, which is the same rule MerchantManager uses to filter the list.
        if (deliveryData != null && item.getType() == 2
                && deliveryData.isCodFeesViolateAllowedRange()) {
            Toast.makeText(getActivity(), item.getName() + " isn't supported by the "
                    + deliveryData.getName(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isPaymentValid() {
        if (selectedPaymentMethod == null) {
            // With nothing selected, the error is shown on the chooser field and navigation is
            // blocked.
            UiUtils.setTextInputLayoutErrorMessage(paymentMethodLayout, getString(R.string.select_payment_method));
            return false;
        }

        if (selectedPaymentMethod.getType() == 1)
            return validateCard();

        return true;
    }

    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return OrderState.getInstance().getServiceType();
    }

    private boolean validateCard() {
        // Checks 16 digits after removing spaces, a 3-character CVV and a 4-character expiry after
        // removing '/', whose first two digits must be a month from 01 to 12. For example, "13/25"
        // fails the month check.
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "").trim();
        String cvv = cardCvvEdit.getText().toString();
        String exp = cardExpiryEdit.getText().toString().replace("/", "").trim();
        boolean isCardNumberValid, isCvvValid, isExpiryValid, isMonthValid = false;

        isCardNumberValid = cardNumber != null && cardNumber.length() == 16;
        isCvvValid = cvv != null && cvv.length() == 3;
        isExpiryValid = exp != null && exp.length() == 4;
        if (isExpiryValid)
            isMonthValid = ((Integer.valueOf(exp.substring(0, 2)) > 0) && (Integer.valueOf(exp.substring(0, 2)) < 13));

        // Only the first failing field gets an error, in the order number, expiry, CVV. The number
        // also fails while no card scheme has been detected.
        if (!isCardNumberValid || getFinancialServiceType() == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberLayout, getString(R.string.invalid_value_card_number));
        } else if (!isExpiryValid || !isMonthValid || isExpiryDateInPast()) {
            UiUtils.setTextInputLayoutErrorMessage(cardExpiryLayout, getString(R.string.invalid_value_card_exp_date));
        } else if (!isCvvValid) {
            UiUtils.setTextInputLayoutErrorMessage(cardCvvLayout, getString(R.string.invalid_value_card_cvc));
        } else if (isCardNumberValid && isCvvValid && isExpiryValid) {
            return true;
        }
        return false;
    }

    private boolean isExpiryDateInPast() {
        // Strict MM/yy parsing gives the first day of the expiry month. One month is added so the
        // card stays valid through its whole month; for example, "05/26" expires once the current
        // time reaches 1 June 2026. A parse failure returns false and leaves format errors to the
        // other checks.
        SimpleDateFormat format = new SimpleDateFormat("MM/yy");
        format.setLenient(false);
        try {
            Date expiry = format.parse(cardExpiryEdit.getText().toString());
            Calendar end = Calendar.getInstance();
            end.setTime(expiry);
            end.add(Calendar.MONTH, 1);
            return !new Date().before(end.getTime());
        }
        catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void notifyCardNumberChanged() {
        ErrorLogger.debug("notifyCardNumberChanged()");
    }

    @Override
    public void notifyCardNumberCompleted() {
        ErrorLogger.debug("notifyCardNumberCompleted()");
        cardExpiryEdit.requestFocus();
    }

    @Override
    public void notifyCardDateChanged() {
        ErrorLogger.debug("notifyCardDateChanged()");
    }

    @Override
    public String getHeaderText() {
        return getString(R.string.payment_stepper_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the payment choices stored in OrderState, and applyFees(null) resets the fixed
        // fee to 0.
        OrderState.getInstance().setPaymentMethod(null);
        OrderState.getInstance().setAnonymousPaymentParam(null);
        OrderState.getInstance().setCouponValidationRequest(null);
        applyFees(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCostChange)
            costChangeListener = (OnCostChange) context;
    }

    private void openNextStep() {
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new FourthStepFragment(), false, true);
        // The chosen method is stored in OrderState for the following steps.
        OrderState.getInstance().setPaymentMethod(selectedPaymentMethod);
    }
}
