// Stand-in of the payment plugin (a billing service, not rebuilt): the watcher of the CVV field, which reports a change and a complete CVV.
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;

public class CardCvvWatcher implements TextWatcher {
    private final OnChangeCardDateListener changeListener;
    private final OnCompleteCardDateListener completeListener;

    public CardCvvWatcher(OnChangeCardDateListener changeListener, OnCompleteCardDateListener completeListener) {
        this.changeListener = changeListener;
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
        changeListener.notifyCardDateChanged();
        if (s.length() == 3) completeListener.notifyCardDateCompleted();
    }
}
