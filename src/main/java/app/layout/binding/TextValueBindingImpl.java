package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import adapters.BindingAdapters;

public class TextValueBindingImpl extends TextValueBinding  {
  private static final i sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  public TextValueBindingImpl(@Nullable androidx.databinding.d bindingComponent, @NonNull View root) {
    // There is one slot because the root view itself is the text view.
    this(bindingComponent, root, u(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private TextValueBindingImpl(androidx.databinding.d bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[0]);
    this.textView.setTag(null);
    z(root);
    r();
  }

  /**
   * Declared after the constructor but still -1 before r() runs, since field initialisers execute
   * right after the super call.
   */
  private long mDirtyFlags = -1L;
  @Override
  public void r() {
    synchronized(this) {
      // 0x2 lies inside the 0x3 mask tested in i(), so a full rebind rewrites the text.
      mDirtyFlags = 2L;
    }
    x();
  }

  @Override
  public boolean q() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void i() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // text is read after the flags are cleared, and a null is passed to setText unchanged.
    String text = this.text;
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapters.setText(this.textView, text);
    }
  }
}
