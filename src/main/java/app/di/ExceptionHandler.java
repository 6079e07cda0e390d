package app.di;

import com.alsavel.ncedc.MainActivity;

/** Injects MainActivity's fields; BaseHiltActivity casts its activity component to this. */
public interface ExceptionHandler {
    void injectMainActivity(MainActivity activity);
}
