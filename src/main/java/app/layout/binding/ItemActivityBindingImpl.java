/*
 * Binds a row whose whole layout is a single text view showing the Cycle's activity name. setCycle
 * records the cycle and a dirty bit, then requests a rebind. executeBindings takes and clears the
 * flags under the lock, then writes the name if a relevant bit was set.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsavel.model.Cycle;
import com.alsavel.ncedc.BR;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemActivityBindingImpl extends ItemActivityBinding  {
  private static final IncludedLayouts sIncludes = null;

  /**
   * No ids are mapped. With one slot, slot 0 is both the root and the activityName text view,
   * which is why the base class receives bindings[0].
   */
  private static final SparseIntArray sViewsWithIds = null;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[0]
        );
    this.activityName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
    Cycle cycle = this.cycle;
    java.lang.String cycleActivityName = null;

    // Runs after setCycle (0x1) or a full rebind (0x2). A null cycle leaves the name null, so the
    // text view is given null.
    if ((dirtyFlags & 0x3L) != 0) {



        if (cycle != null) {
          // read cycle.activityName
          cycleActivityName = cycle.getActivityName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.activityName, cycleActivityName);
    }
  }

  @Override
  public void setCycle(@Nullable Cycle cycle) {
    this.cycle = cycle;
    synchronized(this) {
      // The bit is set under the lock before the rebind request. If a pass has already taken its
      // snapshot, the bit stays set and the next pass handles it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.cycle);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.cycle == variableId) {
      setCycle((Cycle) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
