/*
 * A lifecycle-aware view model that only hands the Application to its superclass.
 */
package app.deeplink;

import android.app.Application;

public final class AppInitializer extends androidx.lifecycle.AndroidViewModel {
    public AppInitializer(Application application) {
        super(application);
    }
}
