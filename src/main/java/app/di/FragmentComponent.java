package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/** The fragment component: the view-model factory of its fragment. */
public abstract class FragmentComponent implements GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint {
}
