/*
 * Two Robolectric checks: ApiKey equality and hashing over its constructor arguments, and how
 * GmsPackageReceiver reacts to package-added broadcasts with an update dialog and its availability
 * Manager.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.google.android.gms.common.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
  @Test
  public void apiKeyEqualityAndHash() {
    // A throwaway Api with an empty client builder and a fresh ClientKey, enough to build keys
    // from.
    Api<Api.ApiOptions.NoOptions> api = new Api<>("test", new Api.AbstractClientBuilder<>() {
    }, new Api.ClientKey<>());
    ApiKey<Api.ApiOptions.NoOptions> key = new ApiKey<>(api, null, null);
    assertEquals(key, new ApiKey<>(api, null, null));
    assertEquals(key.hashCode(), new ApiKey<>(api, null, null).hashCode());
    // Differs only in the third argument, which is enough to make the keys unequal.
    assertNotEquals(key, new ApiKey<>(api, null, "tag"));
    assertFalse(key.equals(null));
  }

  @Test
  public void gmsPackageBroadcastRefreshesDismissesAndUnregistersOnce() {
    Application app = RuntimeEnvironment.getApplication();
    Dialog dialog = new Dialog(app);
    dialog.show();
    UpdateDialogHolder.Manager manager = new UpdateDialogHolder.Manager(app);
    GmsPackageReceiver receiver = new GmsPackageReceiver(
        new UpdateDialogHolder(dialog, new UpdateDialogHolder.Listener(manager)));
    receiver.context = app;
    app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_PACKAGE_ADDED));

    // A broadcast without a package Uri and one for another package must both leave availability
    // at -1 and the dialog showing.
    receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
    receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
    assertEquals(-1, manager.availability);
    assertTrue(dialog.isShowing());

    // Only the Play services package triggers a refresh, a dismiss and self-unregistration, which
    // leaves no receiver for the action.
    receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
    assertNotEquals(-1, manager.availability);
    assertFalse(dialog.isShowing());
    assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)).size());
    // A further unregister after the receiver has removed itself must not throw.
    receiver.unregister();
  }
}
