/*
 * Binding whose only view is the layout's root, cast to SwipeRefreshLayout; bind looks up no child
 * views.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding for item_payment_details, included in fragment_payment_details. Its root is the
 * pull-to-refresh container.
 */
public final class ItemPaymentDetailsBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ItemPaymentDetailsBinding(@NonNull SwipeRefreshLayout swipeRefresh) {
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static ItemPaymentDetailsBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the given view is a SwipeRefreshLayout, so bind
    // must receive this layout's root.
    return new ItemPaymentDetailsBinding((SwipeRefreshLayout) rootView);
  }
}
