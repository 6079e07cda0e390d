/*
 * Base fragment that hooks a ResetPasswordFragment into Hilt. Either onAttach overload caches a
 * context wrapper around the host context, then calls inject(). inject() gets the component from a
 * lazily built FragmentComponentManager and passes this instance to the
 * ResetPasswordFragmentInjector contract, once per instance. getContext and onGetLayoutInflater
 * return wrapped contexts, so lookups and inflated views reach the fragment's component.
 * ViewModels are made through Hilt's fragment factory.
 */
package com.alsavel.auth.ui.forget;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ResetPasswordFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built on the first attach and reused; the Activity overload of onAttach checks later
     * attaches against it.
     */
    private ContextWrapper contextWrapper;

    /**
     * Volatile so the unlocked null check in getComponentManager never returns a half-built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object lock = new Object();

    /**
     * Set before the injector call, so the second onAttach overload or a repeat attach skips
     * injection.
     */
    private boolean injected = false;

    ResetPasswordFragmentBase() { }

    private void initializeContext() {
        if (contextWrapper == null) {
            // Uses super.getContext because this class's getContext calls back into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ResetPasswordFragmentInjector) generatedComponent()).injectResetPasswordFragment((ResetPasswordFragment) UnsafeCasts.unsafeCast(this));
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
        return DefaultViewModelFactories.getFragmentFactory(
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
        // Wraps the inflater's context anew on every call instead of reusing the cached wrapper.
        return LayoutInflater.from(FragmentComponentManager
                .createContextWrapper(
                        super.onGetLayoutInflater(savedInstanceState),
                        this));
    }

    ResetPasswordFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when a retained fragment is attached to a different activity than the one the
        // cached wrapper belongs to; a first attach passes since the wrapper is still null.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
