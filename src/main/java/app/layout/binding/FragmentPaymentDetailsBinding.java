/*
 * Binds the payment-details screen: a coordinator root holding an app bar, a toolbar and an
 * included payment-details item. bind checks each required child in a fixed order and wraps the
 * included view in its own ItemPaymentDetailsBinding. Only then does it build the object that
 * exposes the toolbar, the nested binding and the root.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alsavel.eehc.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentDetailsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ItemPaymentDetailsBinding paymentDetails;

  private FragmentPaymentDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout root,
      @NonNull MaterialToolbar toolbar, @NonNull ItemPaymentDetailsBinding paymentDetails) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.paymentDetails = paymentDetails;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same inflate-then-attach pattern, so a null parent with attachToParent true makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentDetailsBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so a break out of missingId reports that id's
    // resource name in the NullPointerException.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The cast runs only after the app bar is found, so a missing app bar is reported before any
      // ClassCastException from a root that is not a coordinator layout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPaymentDetails;
      View viewPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentDetails == null) {
        break missingId;
      }
      ItemPaymentDetailsBinding paymentDetails = ItemPaymentDetailsBinding.bind(viewPaymentDetails);

      return new FragmentPaymentDetailsBinding((CoordinatorLayout) rootView, appBar, root,
          toolbar, paymentDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
