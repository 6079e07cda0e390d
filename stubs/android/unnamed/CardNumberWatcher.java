// Stand-in of the payment plugin (a billing service, not rebuilt): the watcher of the expiry date field (the callers put it there), which writes it as MM/yy and
// reports a complete date.
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

public class CardNumberWatcher implements TextWatcher {
    private final OnCompleteExpiryDateListener completeListener;
    private boolean formatting;

    public CardNumberWatcher(OnCompleteExpiryDateListener completeListener) {
        this.completeListener = completeListener;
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
        String digits = s.toString().replace("/", "");
        String date = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        if (!date.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), date);
            formatting = false;
        }
        if (date.length() == 5) completeListener.onCompleteExpiryDateListener();
    }
}
