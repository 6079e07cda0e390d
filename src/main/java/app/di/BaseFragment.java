package app.di;

import builders.FragmentBuilderApi;
import builders.ViewModelBuilderApi;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The activity component: the view-model factory of its activity and fragments, the view-model
 * component builder that hiltViewModel() reaches, and the fragment component builder.
 */
public abstract class BaseFragment implements GeneratedComponent, ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /** The class names of the view models the component builds. */
    public abstract Set<String> getHiltSetOfStrings();

    @Override
    public abstract ViewModelBuilderApi getViewModelComponentBuilder();

    @Override
    public abstract FragmentBuilderApi fragmentComponentBuilder();

    /** The key set as Hilt reads it: view-model classes looked up by their names. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        Map<String, Boolean> keys = new HashMap<>();
        for (String key : getHiltSetOfStrings()) {
            keys.put(key, true);
        }
        return LazyClassKeyMap.of(keys);
    }
}
