/*
 * Binds a cycle row that shows an image and an activity name. setCycle stores the Cycle, marks it
 * dirty and schedules a rebind, and executeBindings later copies the cycle's activity name into
 * the text view. Flags are read and cleared together under the lock. A set made during a pass
 * keeps its bit for the next pass instead of being lost.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsavel.eehc.R;
import com.alsavel.ncedc.BR;
import com.alsavel.model.Cycle;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemCycleImageBindingImpl extends ItemCycleImageBinding  {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the image is found by id. Slot 1, the activity-name text, is located through its layout
    // tag, and slot 0 is the root.
    sViewsWithIds.put(R.id.shapeableImageView2, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemCycleImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCycleImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        );
    // Clears the tag that located the text during mapping.
    this.activityName.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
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

    // Mask 0x3 covers setCycle (0x1) and invalidateAll (0x2). For example, after setCycle alone
    // the flags are 0x1, and 0x1 & 0x3 is nonzero, so the name is read. With a null cycle, the
    // text is set to null.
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.cycle);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.cycle is accepted. A value of another type fails the Cycle cast with
    // ClassCastException.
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
