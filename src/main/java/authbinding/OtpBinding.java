/*
 * View binding for the otp layout. inflate builds the view tree and looks up the code entry and
 * the ComposeView by id, and the binding then exposes them as fields alongside the LinearLayout
 * root.
 */
package authbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.alsavel.eehc.R;

/**
 * Binding for otp: the one-time code entry above a ComposeView.
 */
public final class OtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinEntryEditText otpView;

  @NonNull
  public final ComposeView composeView;

  private OtpBinding(@NonNull LinearLayout rootView, @NonNull PinEntryEditText otpView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.otpView = otpView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params; when asked,
    // it is attached by hand on the next line.
    View root = inflater.inflate(R.layout.otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This assumes the layout's root is a LinearLayout and that both ids exist in it. A different
    // root throws ClassCastException, and a missing id leaves that field null despite @NonNull.
    return new OtpBinding((LinearLayout) root, root.findViewById(R.id.otpView),
        root.findViewById(R.id.composeView));
  }
}
