package app.deeplink;

import android.app.Application;

/**
 * Hands the application to the base model and adds no state of its own.
 */
public final class AppInitializer extends lifecycle.ApplicationModel {
    public AppInitializer(Application application) {
        super(application);
    }
}
