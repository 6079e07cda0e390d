/*
 * Abstract base for a gateway row binding. Its constructor receives the gateway image, check
 * image, channel list and name text, but passes only the component, root and field count upward.
 */
package app.layout.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemGatewayBinding extends ViewDataBinding {
  protected ItemGatewayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivChecked, ShapeableImageView ivGateway, RecyclerView rvChannels,
      MaterialTextView tvGatewayName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
