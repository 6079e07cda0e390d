/*
 * Base fragment that hooks a LoginFragment into Hilt. Each onAttach overload caches a context
 * wrapper around the host context, then calls inject(). inject() gets the component from a lazily
 * built FragmentComponentManager and passes this instance to the LoginFragmentInjector contract,
 * at most once per instance. getContext and onGetLayoutInflater hand out wrapped contexts, so
 * lookups and inflated views reach the fragment's component. ViewModels are created through Hilt's
 * fragment factory.
 */
package com.alsavel.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class LoginFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Cached after the first attach and kept for the instance's life; the Activity overload of
     * onAttach checks later attaches against it.
     */
    private ContextWrapper contextWrapper;

    /**
     * Volatile so the unlocked null check in getComponentManager never returns a half-built
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object lock = new Object();

    /**
     * Set before the injector call, so the second onAttach overload or a repeat attach skips
     * injection.
     */
    private boolean injected = false;

    LoginFragmentBase() { }

    private void initializeContext() {
        if (contextWrapper == null) {
            // Reads super.getContext because this class's getContext calls back into this method.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((LoginFragmentInjector) generatedComponent()).injectLoginFragment((LoginFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // While not attached, report no context rather than wrapping a null base context or
        // returning the wrapper of an earlier activity.
        if (super.getContext() == null) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Builds a new wrapper around the inflater's context on every call instead of reusing the
        // cached one.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager
                .createContextWrapper(
                        super.onGetLayoutInflater(savedInstanceState),
                        this));
    }

    LoginFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if a retained fragment is attached to an activity other than the one the cached
        // wrapper was built on; a first attach passes since the wrapper is still null.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
