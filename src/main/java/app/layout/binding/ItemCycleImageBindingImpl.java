package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsavel.eehc.R;
import com.alsavel.model.Cycle;

import adapters.BindingAdapters;

public class ItemCycleImageBindingImpl extends ItemCycleImageBinding  {
  private static final i sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // shapeableImageView2 is the only view found by id. Slot 0 (root) and slot 1 (activityName)
    // have none here.
    sViewsWithIds.put(R.id.shapeableImageView2, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemCycleImageBindingImpl(@Nullable androidx.databinding.d bindingComponent, @NonNull View root) {
    // Three slots: the root at 0, activityName at 1 and the image at 2.
    this(bindingComponent, root, u(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCycleImageBindingImpl(androidx.databinding.d bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        );
    this.activityName.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    z(root);
    r();
  }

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
    // A null cycle leaves the name null, and that null is passed to setText unchanged.
    Cycle cycle = this.cycle;
    java.lang.String cycleActivityName = null;

    if ((dirtyFlags & 0x3L) != 0) {



        if (cycle != null) {
          // read cycle.activityName
          cycleActivityName = cycle.getActivityName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      BindingAdapters.setText(this.activityName, cycleActivityName);
    }
  }
}
