// Stand-in of the payment plugin (a billing service, not rebuilt): the base of the checkout steps.
package unnamed;

import android.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    /**
     * Shows the step's header as the activity title.
     */
    public void bindViews(View rootView) {
        if (getHeaderText() != null) {
            getActivity().setTitle(getHeaderText());
        }
    }

    public String getHeaderText() {
        return null;
    }

    /**
     * What back does on this step; null: the host's default.
     */
    public Runnable createBackAction() {
        return null;
    }

    public Runnable createExitAction() {
        return null;
    }

    public String getCancelButtonText() {
        return null;
    }
}
