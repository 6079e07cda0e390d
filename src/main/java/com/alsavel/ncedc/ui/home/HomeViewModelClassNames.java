/*
 * Returns one fixed string: the home view model's qualified class name.
 */
package com.alsavel.ncedc.ui.home;

public final class HomeViewModelClassNames {
  public static String getViewModelClassName() {
    return "com.alsavel.ncedc.ui.home.HomeViewModel";
  }
}
