/*
 * Exposes the HomeViewModelClassNames string through provide, checking it is non-null before
 * returning it.
 */
package com.alsavel.ncedc.ui.home;

public final class HomeViewModelKeyProvider implements provision.KeyProvider {
  public static String provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(HomeViewModelClassNames.getViewModelClassName());
  }
}
