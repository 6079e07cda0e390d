/*
 * Abstract base for a profile card binding. It exposes the national-id and full-name text views
 * and holds two variables, a click listener and a Profile. ProfileCellBindingImpl supplies the
 * setters, which store a variable and schedule a rebind that pushes it into the views.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.alsavel.model.response.Profile;

public abstract class ProfileCellBinding extends ViewDataBinding {
  public final AppCompatTextView nationalId;

  public final AppCompatTextView fullName;

  protected View.OnClickListener listener;

  protected Profile profile;

  protected ProfileCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivEditProfile, AppCompatImageView ivProfile, AppCompatTextView nationalId,
      AppCompatTextView fullName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nationalId = nationalId;
    this.fullName = fullName;
  }

  public abstract void setListener(@Nullable View.OnClickListener item);

  public abstract void setProfile(@Nullable Profile item);
}
