/*
 * Declares the activity-retained Hilt component as an abstract class. Hilt's activity component
 * manager reaches it through the builder entry point to create activity components. The lifecycle
 * entry point hands out the lifecycle of the retained scope.
 */
package app.di;

import builders.ActivityBuilderApi;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/** The activity-retained component: it builds activity components and holds the retained lifecycle. */
public abstract class ApplicationComponentImpl implements GeneratedComponent, ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    /**
     * The override narrows the return type to ActivityBuilderApi, which must therefore be a
     * subtype of the builder type the entry point declares.
     */
    @Override
    public abstract ActivityBuilderApi activityComponentBuilder();

    /**
     * Code that must release work when the retained scope is cleared registers on this lifecycle
     * object.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
}
