/*
 * Abstract base for a news card binding. Of the image, date, details, title, web and plain views
 * it receives, only the View passed as view is kept, as a public field.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemNewsBinding extends ViewDataBinding {
  @NonNull
  public final View view;

  protected ItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView shapeableImageView, MaterialTextView newsDate, MaterialTextView newsDetails,
      MaterialTextView newsTitle, MaterialTextView newsWeb, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.view = view;
  }
}
