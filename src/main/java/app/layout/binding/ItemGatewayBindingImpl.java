/*
 * Binds a gateway row: it locates the constraint root, two images, a nested channel list and a
 * name text once, at construction, and binds no expressions. Its dirty flag only signals a pending
 * pass, which executeBindings clears.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsavel.eehc.R;

public class ItemGatewayBindingImpl extends ItemGatewayBinding  {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slots for mapBindings: gateway image 1, name 2, check mark 3, channel list 4. The root takes
   * slot 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ivGateway, 1);
    sViewsWithIds.put(R.id.tvGatewayName, 2);
    sViewsWithIds.put(R.id.ivChecked, 3);
    sViewsWithIds.put(R.id.rvChannels, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemGatewayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemGatewayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are in the base constructor's order, so slot 3 comes first and slot 2 last. A view
    // of the wrong type in a slot throws ClassCastException.
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // No expressions are bound. The value 2 only keeps hasPendingBindings() true until executeBindings() clears it.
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
    // There is nothing to bind; resetting the flag is what makes hasPendingBindings() return false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
