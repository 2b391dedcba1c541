/*
 * Groups the shown update dialog with a Listener that leads to a Manager, which stores the last
 * Play services availability code for its context. The code starts at -1 and changes only when
 * refresh asks GoogleApiAvailability again. The receiver test relies on it staying -1 until a
 * refresh.
 */
package app.services;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The dialog that asks to update Google Play services, with the listener whose manager tracks
 * their availability.
 */
public final class UpdateDialogHolder {
    public final Dialog dialog;
    public final Listener listener;

    public UpdateDialogHolder(Dialog dialog, Listener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static final class Listener {
        public final Manager manager;

        public Listener(Manager manager) {
            this.manager = manager;
        }
    }

    public static final class Manager {
        public final Context context;
        /** A ConnectionResult code, as GoogleApiAvailability last reported it. */
        public int availability = -1;

        public Manager(Context context) {
            this.context = context;
        }

        public void refresh() {
            // Each call overwrites the stored code with a fresh query, so readers see the latest
            // result.
            availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        }
    }
}
