package com.alsavel.ncedc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.alsavel.eehc.R;

/**
 * Binding for change_pass, the Compose host layout that many fragments inflate. The root is the
 * ComposeView itself.
 */
public final class ChangePassBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private ChangePassBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ComposeView composeView = (ComposeView) root;
    return new ChangePassBinding(composeView, composeView);
  }
}
