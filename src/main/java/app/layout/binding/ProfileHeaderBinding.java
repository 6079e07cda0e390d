/*
 * Abstract base for a profile header binding that holds a click listener and a Profile, which its
 * implementation forwards to an included profile cell. Only the header image is passed to the
 * constructor.
 */
package app.layout.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alsavel.model.response.Profile;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
  protected View.OnClickListener listener;

  protected Profile profile;

  protected ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivHeader) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  public abstract void setProfile(@Nullable Profile profile);
}
