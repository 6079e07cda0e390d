package builders;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** Hilt's builder of the activity-retained component; the graph keeps no activity-level SavedStateHandle. */
public interface SingletonBuilderApi extends ActivityRetainedComponentBuilder {
    @Override
    default SingletonBuilderApi savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        return this;
    }
}
