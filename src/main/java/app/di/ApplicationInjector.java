package app.di;

import com.alsavel.ncedc.MainApplication;

/** Injects the application's fields; AppBaseApplication casts its component to this. */
public interface ApplicationInjector {
    void injectApplication(MainApplication application);
}
