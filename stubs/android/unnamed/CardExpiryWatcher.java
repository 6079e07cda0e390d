// Stand-in of the payment plugin (a billing service, not rebuilt): the watcher of the card number field (the callers put it there), which groups the digits by
// four and reports the card type and a complete number.
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;

public class CardExpiryWatcher implements TextWatcher {
    private final OnChangeCardNumberListener changeListener;
    private final OnCompleteCardNumberListener completeListener;
    private final OnChangeFinancialServiceTypeListener typeListener;
    private boolean formatting;

    public CardExpiryWatcher(OnChangeCardNumberListener changeListener, OnCompleteCardNumberListener completeListener,
                             OnChangeFinancialServiceTypeListener typeListener) {
        this.changeListener = changeListener;
        this.completeListener = completeListener;
        this.typeListener = typeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) grouped.append(' ');
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
        changeListener.notifyCardNumberChanged();
        typeListener.notifyFinancialServiceTypeChanged(digits.startsWith("4") ? MyFawryUtils.FinancialServiceType.VISA
                : digits.matches("(5[1-5]|2[2-7]).*") ? MyFawryUtils.FinancialServiceType.MASTER_CARD
                : MyFawryUtils.FinancialServiceType.UNDEFINED);
        if (digits.length() == 16) completeListener.notifyCardNumberCompleted();
    }
}
