/*
 * Base fragment that gives OrderListFragment Hilt injection. Attaching creates a Hilt context
 * wrapper around the host context, then injects once through the generated component cast to
 * OrderListFragmentInjector. getContext and onGetLayoutInflater return contexts wrapped by Hilt,
 * so resolution and inflation go through this fragment's component. The component manager is built
 * lazily under a private lock. Each onAttach overload follows the same ensure-then-inject order,
 * and the Activity overload first checks that any earlier wrapper belongs to the same activity.
 */
package com.alsavel.ncedc.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltOrderListFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    // Hilt context wrapper around the fragment's base context
    private ContextWrapper contextWrapper;

    /**
     * Marked volatile because getComponentManager reads it without holding the lock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /** Whether injection has already been done. */
    private boolean injected = false;

    /**
     * Package-private constructors restrict subclassing to this package.
     */
    BaseHiltOrderListFragment() {
    }

    BaseHiltOrderListFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContextWrapper() {
        // Only the first attach creates a wrapper, and every later attach reuses it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The value is rechecked under the lock so that concurrent first calls create only one
            // manager.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager; subclasses may override it. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Called in <code>onAttach</code> after the super call.
     */
    protected void inject() {
        // Injection can be requested twice per attach, because androidx's onAttach(Context) calls
        // onAttach(Activity) when there is an activity host, so the flag keeps it to once.
        if (!injected) {
            injected = true;
            ((OrderListFragmentInjector) generatedComponent()).injectOrderListFragment((OrderListFragment) UnsafeCasts.unsafeCast(this));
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
        // The wrapper is created lazily here if getContext runs once attached but before any
        // onAttach step has built it.
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The base context is available only after this super call, so the wrapper is built after
        // it and never wraps null.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater carries the Hilt-wrapped context, which reaches every view
        // inflated for this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    // The wrapper must belong to the activity the fragment is attached to
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists for another activity, as with a retained fragment after
        // activity recreation, this throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

}
