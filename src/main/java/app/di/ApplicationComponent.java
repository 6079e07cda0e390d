package app.di;

import builders.SingletonBuilderApi;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application (singleton) component as Hilt's runtime reaches it: EntryPoints cast the
 * application's component to the entry points below.
 */
public abstract class ApplicationComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    @Override
    public abstract SingletonBuilderApi retainedComponentBuilder();
}
