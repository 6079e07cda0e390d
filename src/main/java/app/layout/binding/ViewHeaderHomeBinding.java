/*
 * Tracks only whether a rebind is pending, through one dirty-flag word. The layout binds nothing,
 * so executeBindings just clears the flag and setVariable rejects every variable.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for view_header_home. The layout binds no expressions, so only the root is tracked.
 */
public class ViewHeaderHomeBinding extends ViewDataBinding {
  /**
   * Starts at -1, all bits set, so the binding counts as dirty before the constructor's
   * invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public ViewHeaderHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Clearing the root's tag first leaves room for setRootTag to store the binding there.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    // requestRebind schedules executeBindings, which resets the flag to 0 so hasPendingBindings
    // turns false.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False tells the caller that no variable id belongs to this layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
