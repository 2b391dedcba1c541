/*
 * A broadcast receiver that reacts only to intents whose data names the Google Play services
 * package. It then refreshes the owner's manager, dismisses the owner's dialog if it is showing,
 * and unregisters itself.
 */
package app.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GmsPackageReceiver extends BroadcastReceiver {
    /**
     * Holds the context the receiver was registered with; null means there is nothing to
     * unregister.
     */
    public Context context;
    public final UpdateDialogHolder owner;

    public GmsPackageReceiver(UpdateDialogHolder owner) {
        this.owner = owner;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // An intent without data yields null and is ignored.
        String schemeSpecificPart = data != null ? data.getSchemeSpecificPart() : null;
        if ("com.google.android.gms".equals(schemeSpecificPart)) {
            UpdateDialogHolder owner = this.owner;
            owner.listener.manager.refresh();
            if (owner.dialog.isShowing()) {
                owner.dialog.dismiss();
            }
            unregister();
        }
    }

    /**
     * Clearing context after the first call makes later calls do nothing. The method is
     * synchronized, so two callers cannot both unregister.
     */
    public final synchronized void unregister() {
        Context context = this.context;
        if (context != null) {
            context.unregisterReceiver(this);
        }
        this.context = null;
    }
}
