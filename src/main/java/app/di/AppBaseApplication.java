/*
 * Builds the application's dependency container on first use and injects the application from it
 * at startup. A component manager wraps a supplier that builds AppComponent around this
 * application's context. generatedComponent returns the component that manager holds, and onCreate
 * uses it to inject the application.
 */
package app.di;

import com.alsavel.ncedc.MainApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.locale.LocaleApplication;

public abstract class AppBaseApplication extends LocaleApplication implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent
                    .builder()
                    .appContext(new ApplicationContextModule(AppBaseApplication.this))
                    .build();
        }
    });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).injectApplication((MainApplication) UnsafeCasts.unsafeCast(this));
        // Injection runs before the parent onCreate, so the injected fields are already set when
        // LocaleApplication's onCreate runs.
        super.onCreate();
    }
}
