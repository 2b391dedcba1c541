// Stand-in for the app set id client of Google Play services (a device service absent here): an id made once per install, kept in the app's preferences, with scope 1 (APP).
package velvotor.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import velvotor.info.VelvoTorInfo;

public final class VelvoTorClient {
  private final Context context;

  public VelvoTorClient(Context context) {
    this.context = context;
  }

  public Task<VelvoTorInfo> getVelvoTorInfo() {
    SharedPreferences prefs = context.getSharedPreferences("velvotor", Context.MODE_PRIVATE);
    String id = prefs.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("id", id).apply();
    }
    return Tasks.forResult(new VelvoTorInfo(id, 1));
  }
}
