/*
 * Abstract base for a channel row binding. Its constructor takes the row's two images and two text
 * views but forwards only the component, root and field count to ViewDataBinding.
 */
package app.layout.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemChannelBinding extends ViewDataBinding {
  protected ItemChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivChannel, ShapeableImageView ivChecked,
      MaterialTextView tvChannelDetails, MaterialTextView tvChannelName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
