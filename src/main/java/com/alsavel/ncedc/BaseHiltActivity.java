/*
 * Base activity that adds Hilt injection. The constructor registers a context-available listener
 * that calls injectIfNeeded, which injects this activity through the generated component at most
 * once. The component manager behind generatedComponent is created lazily under a private lock.
 * The ViewModel factory wraps the superclass default with Hilt's activity factory. Injection casts
 * the component to ExceptionHandler and this activity to MainActivity, so subclasses must be
 * MainActivity for that cast to succeed.
 */
package com.alsavel.ncedc;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.di.ExceptionHandler;
import app.locale.BaseActivity2;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltActivity extends BaseActivity2
        implements GeneratedComponentManager<Object> {
    /**
     * The field is volatile so that a thread reading a non-null value outside the lock also sees
     * the fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /** Whether injection has already been done. */
    private boolean injected = false;

    BaseHiltActivity(int contentLayoutId) {
        super(contentLayoutId);
        // Registering in the constructor puts the listener in place before the context first
        // becomes available, so injection is not missed.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory serves Hilt view models and falls back to the superclass default
        // factory for all others.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // This is double-checked locking: the first null test avoids the lock once the manager
            // exists, and the second stops two racing threads from each creating one.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager; subclasses may override it. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects the activity once, when its context becomes available.
     */
    protected void injectIfNeeded() {
        // The flag guards against injecting twice if the listener fires again.
        if (!injected) {
            injected = true;
            ((ExceptionHandler) generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
