package app.layout.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alsavel.model.Cycle;
import com.google.android.material.textview.MaterialTextView;

/**
 * Row binding that shows a Cycle's activity name. The subclass reads cycle on each rebind.
 */
public abstract class ItemActivityBinding extends ViewDataBinding {
  public final MaterialTextView activityName;

  protected Cycle cycle;

  protected ItemActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView activityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityName = activityName;
  }

  public abstract void setCycle(@Nullable Cycle cycle);
}
