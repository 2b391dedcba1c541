package app.services;

import android.os.Bundle;

/**
 * The state arrives as a plain int, and no range is enforced here.
 */
public interface LifecycleCallback2 {
    void onStateChanged(int state);

    void onDestroy(Bundle bundle);
}
