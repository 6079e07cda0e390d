package builders;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/** Hilt's builder of the fragment component. */
public interface FragmentBuilderApi extends FragmentComponentBuilder {
}
