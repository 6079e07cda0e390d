package com.alsavel.ncedc.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;

/**
 * inject needs generatedComponent() to be a MoreFragmentComponent and unsafeCast(this) to be a
 * MoreFragment; any other type throws ClassCastException.
 */
public abstract class HiltMoreBaseFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  // Lazily initialized in getComponentManager using double-checked locking.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  private boolean injected = false;

  /** Creates the component manager. This method can be overridden to create a custom component manager. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /** Returns the component manager. */
  public final FragmentComponentManager getComponentManager() {
    // The volatile field and the second null check mean createComponentManager runs at most once
    // per instance.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Injects this fragment once, through the {@link MoreFragmentComponent}.
   */
  protected void inject() {
    // With an activity host, both onAttach overloads run in one attach, so this flag keeps
    // injection to one call.
    if (!injected) {
      // The flag is set first, so an injection that throws is not retried.
      injected = true;
      ((MoreFragmentComponent) generatedComponent())
          .injectMoreFragment((MoreFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Returns null while not attached; otherwise the wrapper.
  @Override
  public Context getContext() {
    // While not attached, report no context rather than wrapping a null base context or
    // returning the wrapper of an earlier activity.
    if (super.getContext() == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is handed to getFragmentFactory instead of being returned directly.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
        .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  /**
   * Default constructor
   *
   * @see Fragment#Fragment()
   */
  HiltMoreBaseFragment() {
    super();
  }

  /**
   * @see Fragment#Fragment(int)
   */
  HiltMoreBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // The condition holds while no wrapper exists yet; once one does, findActivity of it must be
    // this same activity.
    Preconditions.checkState(contextWrapper == null ||
            FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
