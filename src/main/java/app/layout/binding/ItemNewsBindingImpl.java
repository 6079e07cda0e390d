/*
 * Binds a news card: it finds the card root and six child views once, then binds no expressions,
 * so executeBindings only clears the pending flag that invalidateAll set. setVariable and
 * onFieldChange refuse everything, since there are no variables or observed fields.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsavel.eehc.R;
import com.google.android.material.card.MaterialCardView;

public class ItemNewsBindingImpl extends ItemNewsBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slot numbers by id: image 1, title 2, details 3, view 4, web 5, date 6. The root card is slot
   * 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.shapeableImageView, 1);
    sViewsWithIds.put(R.id.tv_newsTitle, 2);
    sViewsWithIds.put(R.id.tv_newsDetails, 3);
    sViewsWithIds.put(R.id.view, 4);
    sViewsWithIds.put(R.id.tv_newsWeb, 5);
    sViewsWithIds.put(R.id.tv_newsDate, 6);
  }

  // views
  @NonNull
  private final MaterialCardView cardView;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed in base constructor order: image (1), date (6), details (3), title (2), web
    // (5), view (4). Reordering these reads would hand views to the wrong parameters.
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (android.view.View) bindings[4]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    // Clears the root's tag so it does not keep the marker that mapBindings used.
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // No expressions are bound. The value 1 only keeps hasPendingBindings() true until executeBindings() clears it.
      mDirtyFlags = 1L;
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
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
