/*
 * Binds a single String to a layout whose root is the text view itself. setText stores the value,
 * sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the
 * lock and copies the text if either bit was set.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsavel.ncedc.BR;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextValueBindingImpl extends TextValueBinding  {
  private static final IncludedLayouts sIncludes = null;

  /**
   * There are no ids to map. With one slot, slot 0 is the root, which is also textView.
   */
  private static final SparseIntArray sViewsWithIds = null;

  public TextValueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private TextValueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[0]);
    // Removes the tag that mapBindings used to find the view.
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Declared after the constructor but still -1 before invalidateAll() runs, since field initialisers execute
   * right after the super call.
   */
  private long mDirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 lies inside the 0x3 mask tested in executeBindings(), so a full rebind rewrites the text.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String text = this.text;
    // For example, after setText("x") the flags are 0x1, and 0x1 & 0x3 is nonzero, so the view
    // receives "x". A null text is passed through as null.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.textView, text);
    }
  }

  @Override
  public void setText(@Nullable String text) {
    this.text = text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.text);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.text is handled. A non-String value for it throws ClassCastException, and any other
    // id returns false.
    if (BR.text == variableId) {
      setText((String) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
