package com.alsavel.ncedc.ui.more.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.alsavel.model.core.ApiResponse;

import form.FormFragment;

/** A fragment that should be inherited to use field injection with Hilt. */
public abstract class HiltEditProfileBase<T extends ApiResponse> extends FormFragment<T> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * The wrapper is built from super.getContext(), which is FormFragment's context here.
   */
  private ContextWrapper contextWrapper;

  // Lazily initialized in getComponentManager using double-checked locking.
  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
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

  /**
   * Returns the component manager.
   */
  public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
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

  /** Creates the component manager. This can be overridden to change the creation. */
  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  /** Injects this fragment once, through the {@link EditProfileFragmentComponent}. */
  protected void inject() {
    // Both onAttach overrides call inject, so this flag keeps injection to one call per instance.
    if (!injected) {
      // The flag is set first, so an injection that throws is not retried on a later attach.
      injected = true;
      ((EditProfileFragmentComponent) generatedComponent())
          .injectEditProfileFragment(((EditProfileFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // The condition holds while no wrapper exists yet; once one does, findActivity of it must be
    // this same activity.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null ||
            dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
