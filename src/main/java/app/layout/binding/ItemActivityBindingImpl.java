package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsavel.model.Cycle;

import adapters.BindingAdapters;

public class ItemActivityBindingImpl extends ItemActivityBinding  {
  private static final i sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemActivityBindingImpl(@Nullable androidx.databinding.d bindingComponent, @NonNull View root) {
    // There is one slot because the root view itself is the activityName text view.
    this(bindingComponent, root, u(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemActivityBindingImpl(androidx.databinding.d bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[0]
        );
    this.activityName.setTag(null);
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
    // cycle is read once, after the flags are cleared. A null cycle leaves the name null, and that
    // null is passed to setText.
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
