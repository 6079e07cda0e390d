/*
 * Base fragment that gives DetailsViewPager Hilt injection. On attach it wraps the host context in
 * a Hilt context wrapper, then injects through the generated component cast to
 * DetailsViewPagerInjector. getContext and onGetLayoutInflater return Hilt-wrapped contexts, so
 * lookups and inflated views go through the fragment's component. The component manager is created
 * lazily under a lock. Both onAttach overloads run the same ensure-then-inject steps, and the
 * Activity overload also checks that a repeat attach uses the same activity.
 */
package com.alsavel.ncedc.details;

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

public abstract class BaseHiltDetailsFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    // Hilt context wrapper around the fragment's base context
    private ContextWrapper contextWrapper;

    /**
     * The field is volatile so that the unlocked null check in getComponentManager sees a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /** Whether injection has already been done. */
    private boolean injected = false;

    /**
     * The constructors are package-private, so only classes in this package can extend the
     * fragment.
     */
    BaseHiltDetailsFragment() {
    }

    BaseHiltDetailsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContextWrapper() {
        // The wrapper is made once and kept, so later calls reuse the wrapper from the first
        // attach.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The second null test inside the lock stops two threads from each creating a manager.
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
        // Both onAttach overloads call this method, and androidx's onAttach(Context) also calls
        // onAttach(Activity) when there is a host activity, so without the flag one attach would
        // inject twice.
        if (!injected) {
            injected = true;
            ((DetailsViewPagerInjector) generatedComponent()).injectDetailsViewPager((DetailsViewPager) UnsafeCasts.unsafeCast(this));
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
        // The wrapper is built on demand here in case getContext is called after attach but before
        // the wrapper exists.
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The super call must come first because super.getContext() stays null until the fragment
        // is attached, and a wrapper would otherwise wrap null.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context gives every view this fragment inflates the Hilt
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    // The wrapper must belong to the activity the fragment is attached to
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // checkState throws IllegalStateException when a kept wrapper points to a different
        // activity, for example when a retained fragment is attached to a recreated activity.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

}
