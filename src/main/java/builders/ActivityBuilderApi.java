package builders;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/** Hilt's builder of the activity component. */
public interface ActivityBuilderApi extends ActivityComponentBuilder {
}
