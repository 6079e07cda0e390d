/*
 * Base activity that lets Hilt fill an AuthenticationActivity's fields. The constructor registers
 * a context-available listener, and that callback runs inject(). inject() fetches the activity
 * component from a lazily built ActivityComponentManager and passes this instance, cast to
 * AuthenticationActivity, to the AuthActivityInjector contract. The manager is built at most once
 * under double-checked locking on the private lock. The default ViewModel factory is wrapped by
 * Hilt's activity factory.
 */
package com.alsavel.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.LayoutRes;
import androidx.lifecycle.ViewModelProvider;

import app.locale.BaseActivity2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltAuthActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    private final Object lock = new Object();
    /**
     * Volatile so the unlocked first check in getComponentManager never sees a half-built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    HiltAuthActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        // Subclasses may override this to supply another manager; it runs only inside the locked
        // block.
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector call, so a later context callback skips injection.
            injected = true;
            ((AuthActivityInjector) generatedComponent()).injectAuthenticationActivity((AuthenticationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
