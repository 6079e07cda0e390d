/*
 * Abstract base for the search screen's binding, built on ViewDataBinding. A subclass supplies the
 * located views, and the app bar and title are kept as public fields.
 */
package app.layout.binding;

import android.view.View;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavel.model.response.Profile;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final MaterialTextView title;

  /**
   * Profile variable for a subclass to read when it rebinds; nothing in this class assigns it.
   */
  protected Profile profile;

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ConstraintLayout constraintLayout, SearchView searchView,
      RecyclerView rvSearch, MaterialTextView tvEmptyState, MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.title = title;
  }
}
