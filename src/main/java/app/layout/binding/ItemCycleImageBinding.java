/*
 * Abstract base for a cycle row that has an image and an activity-name text. It keeps the Cycle
 * that its subclass turns into text on each rebind.
 */
package app.layout.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alsavel.model.Cycle;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemCycleImageBinding extends ViewDataBinding {
  public final MaterialTextView activityName;

  protected Cycle cycle;

  protected ItemCycleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView activityName, ShapeableImageView cycleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityName = activityName;
  }

  /**
   * Implementations store the cycle and schedule a rebind.
   */
  public abstract void setCycle(@Nullable Cycle cycle);
}
