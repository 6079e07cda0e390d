/*
 * Declares the binding type for the success-payment dialog layout, exposing its two text views,
 * details and note, to callers. The static bind methods attach a binding to a view that is already
 * inflated, and the protected constructor lets a concrete subclass hand in the views it located.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsavel.eehc.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class DialogSuccessPaymentBinding extends ViewDataBinding {
  @NonNull
  public static DialogSuccessPaymentBinding bind(@NonNull View view) {
    // Passes the app-wide default component from DataBindingUtil, which is null when none has been
    // set.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSuccessPaymentBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The value from ViewDataBinding.bind is cast to this class, so any other binding type here throws
    // ClassCastException.
    return (DialogSuccessPaymentBinding)ViewDataBinding.bind(component, view, R.layout.dialog_success_payment);
  }

  public final MaterialTextView details;

  public final MaterialTextView note;

  protected DialogSuccessPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView details, MaterialTextView note) {
    super(_bindingComponent, _root, _localFieldCount);
    this.details = details;
    this.note = note;
  }
}
