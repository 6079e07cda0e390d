/*
 * Binds a profile card. setProfile and setListener each store their variable, set a dirty bit and
 * request a rebind. executeBindings then writes the national id and the first and last name into
 * the two text views and puts the listener on the card. Separate masks let a listener change skip
 * the text work and a profile change skip the listener.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsavel.eehc.R;
import com.alsavel.ncedc.BR;
import com.alsavel.model.response.Profile;
import com.google.android.material.card.MaterialCardView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProfileCellBindingImpl extends ProfileCellBinding  {
  private static final IncludedLayouts sIncludes = null;

  /**
   * The image views are found by id in slots 3 and 4. Slots 1 and 2, full name and national id,
   * are found through layout tags, and slot 0 is the card.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_profile, 3);
    sViewsWithIds.put(R.id.iv_edit_profile, 4);
  }

  // views
  @NonNull
  private final MaterialCardView cardView;

  // dirty flag: 0x1 profile, 0x2 listener, 0x4 full rebind
  private  long mDirtyFlags = -1L;

  public ProfileCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ProfileCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.cardView.setTag(null);
    this.nationalId.setTag(null);
    this.fullName.setTag(null);
    setRootTag(root);
    // The flags stay -1 until this call, which resets them to 0x4, so the first pass gets through
    // both masks.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4L;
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
  public void setListener(@Nullable View.OnClickListener Listener) {
    // The field is written before the flag is set. executeBindings() reads it only after clearing flags, so it
    // always sees the latest listener.
    this.listener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  public void setProfile(@Nullable Profile Profile) {
    // The field is written before the flag is set. executeBindings() reads it only after clearing flags, so it
    // always sees the latest profile.
    this.profile = Profile;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.profile);
    super.requestRebind();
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
    java.lang.String profileFirstName = null;
    java.lang.String profileNationalId = null;
    java.lang.String profileFirstNameJavaLangStringProfileLastName = null;
    java.lang.String profileLastName = null;

    // 0x5 means profile (0x1) or full rebind (0x4). For example, after setListener alone the flags
    // are 0x2, and 0x2 & 0x5 = 0, so the names are not read again.
    if ((dirtyFlags & 0x5L) != 0) {



        // A null profile leaves all three strings null, and the concatenation below turns each
        // null into the text "null", so the full name reads "null null". A present profile yields
        // the first and last name joined by one space, and a missing last name alone gives a name
        // ending in " null".
        if (profile != null) {
          // read profile.firstName
          profileFirstName = profile.getFirstName();
          // read profile.nationalId
          profileNationalId = profile.getNationalId();
          // read profile.lastName
          profileLastName = profile.getLastName();
        }


        // read profile.firstName + " ";
        profileFirstNameJavaLangStringProfileLastName = (profileFirstName) + (" ");


        // read (profile.firstName + " ") + (profile.lastName)
        profileFirstNameJavaLangStringProfileLastName = profileFirstNameJavaLangStringProfileLastName + (profileLastName);
    }
    // 0x6 means listener (0x2) or full rebind (0x4). A null listener is passed as it is, which
    // clears the card's click handler.
    if ((dirtyFlags & 0x6L) != 0) {

      this.cardView.setOnClickListener(listener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.nationalId, profileNationalId);
      TextViewBindingAdapter.setText(this.fullName, profileFirstNameJavaLangStringProfileLastName);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Routes the two variable ids to their setters. Any other id returns false, and a value of the
    // wrong type throws ClassCastException at the cast.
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
