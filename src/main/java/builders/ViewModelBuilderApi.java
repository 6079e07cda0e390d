package builders;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/** Hilt's builder of the view-model component; the graph's view models take no ViewModelLifecycle. */
public interface ViewModelBuilderApi extends ViewModelComponentBuilder {
    @Override
    default ViewModelBuilderApi viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }
}
