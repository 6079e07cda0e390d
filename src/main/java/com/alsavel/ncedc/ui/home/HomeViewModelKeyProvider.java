package com.alsavel.ncedc.ui.home;

public final class HomeViewModelKeyProvider implements f9.a_2{
  public static String getKey() {
    // The key is derived only from the class-name string, so it follows any change to that string.
    return h8.e.d(HomeViewModelClassNames.getViewModelClassName());
  }
}
