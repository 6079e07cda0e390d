package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsavel.eehc.R;

public class ItemChannelBindingImpl extends ItemChannelBinding  {
  private static final i sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The constructor reads slots in the order 1, 3, 4, 2 for ivChannel, ivChecked,
    // tvChannelDetails and tvChannelName. A slot change here must be matched there.
    sViewsWithIds.put(R.id.ivChannel, 1);
    sViewsWithIds.put(R.id.tvChannelName, 2);
    sViewsWithIds.put(R.id.ivChecked, 3);
    sViewsWithIds.put(R.id.tvChannelDetails, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemChannelBindingImpl(@Nullable androidx.databinding.d bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 plus the four ids above.
    this(bindingComponent, root, u(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemChannelBindingImpl(androidx.databinding.d bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    z(root);
    r();
  }

  @Override
  public void r() {
    synchronized(this) {
      // No expressions are bound. The value 2 only keeps q() true until i() clears it.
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
    synchronized(this) {
      // There is nothing to bind, so only the flags are cleared.
      mDirtyFlags = 0;
    }
  }
}
