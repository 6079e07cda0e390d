/*
 * Abstract base for a binding whose layout shows one text view. It keeps the String variable that
 * an implementation writes into that view on rebind.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class TextValueBinding extends ViewDataBinding {
  public final MaterialTextView textView;

  protected String text;

  protected TextValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setText(@Nullable String text);
}
