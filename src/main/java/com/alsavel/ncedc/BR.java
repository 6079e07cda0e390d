package com.alsavel.ncedc;

/** Binding variable ids of the app's layouts, generated in a Gradle build; written by hand here. */
public class BR {
  public static final int _all = 0;
  public static final int cycle = 1;
  public static final int listener = 2;
  public static final int profile = 3;
  public static final int text = 4;
}
