/*
 * Binds a header that wraps an included profile cell. setProfile and setListener record a dirty
 * bit and request a rebind. executeBindings forwards only the changed variables to the cell, then
 * runs the cell's own pass in the same call. invalidateAll and hasPendingBindings reach into the
 * cell as well, so the pair behaves as one binding.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alsavel.eehc.R;
import com.alsavel.ncedc.BR;
import com.alsavel.model.response.Profile;

public class ProfileHeaderBindingImpl extends ProfileHeaderBinding  {
  private static final IncludedLayouts sIncludes;
  static {
    // Three slots in total. The included layout_profile_cell under the root (slot 0) becomes a
    // binding object in slot 1 rather than a plain view, and the header image takes slot 2.
    sIncludes = new IncludedLayouts(3);
    sIncludes.setIncludes(
          0, new String[] {"layout_profile_cell"},
          new int[] {1}, new int[] {R.layout.layout_profile_cell});
  }

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_header, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final ProfileCellBinding cell;

  // dirty flag: 0x1 profile, 0x2 listener, 0x4 full rebind
  private  long mDirtyFlags = -1L;

  public ProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        );
    this.cell = (ProfileCellBinding) bindings[1];
    // Makes the cell a contained binding, so its rebind requests are routed through this binding.
    setContainedBinding(cell);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4L;
    }
    // Invalidating the cell too means a full rebind reruns the cell's pass even when the values
    // handed to it are unchanged.
    cell.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (cell.hasPendingBindings()) {
        return true;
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
    Profile profile = this.profile;
    android.view.View.OnClickListener listener = this.listener;
    // 0x5 means profile or full rebind, and 0x6 means listener or full rebind. For example,
    // setListener alone leaves the flags at 0x2, so only cell.setListener runs.
    if ((dirtyFlags & 0x5L) != 0) {

        this.cell.setProfile(profile);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.cell.setListener(listener);
    }
        // This sits outside both ifs, so any pending cell work, including changes made to the cell
        // directly, runs in every header pass.
        executeBindingsOn(this.cell);
  }

  @Override
  public void setListener(@Nullable View.OnClickListener listener) {
    this.listener = listener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  public void setProfile(@Nullable Profile profile) {
    this.profile = profile;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.profile);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.listener == variableId) {
      setListener((View.OnClickListener) variable);
      return true;
    }
    if (BR.profile == variableId) {
      setProfile((Profile) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
