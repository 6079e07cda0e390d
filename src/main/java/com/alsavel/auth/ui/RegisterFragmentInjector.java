package com.alsavel.auth.ui;

public interface RegisterFragmentInjector {

    /**
     * RegisterFragmentBase casts its component to this type, so the component must implement it.
     */
    void inject(RegisterFragment fragment);
}
