package analytics;

import com.appsflyer.AppsFlyerLib;

import app.base.BaseApplication;
import kotlin.jvm.internal.Intrinsics;

public final class AppsFlyerTracker {
  public final boolean enabled;
  public final BaseApplication resources;
  public final int scoreThreshold;

  public AppsFlyerTracker(BaseApplication appResources) {
    this.resources = appResources;
    final var keyResId = appResources.getAppsFlyerDevKeyResId();
    String keyRes = keyResId != null ? appResources.getString(keyResId.intValue()) : null;
    // Enabled only when the dev key resource resolves; that same string is the dev key passed to
    // init.
    this.enabled = (keyRes != null);
    scoreThreshold = 1200;

    if (!enabled) return;
    final var af = AppsFlyerLib.getInstance();
    // The out-of-store source is set before init and start.
    af.setOutOfStore(appResources.getAppStore());
    final var hostResId = appResources.getAppsFlyerHostResId();
    String hostRes = hostResId != null ? appResources.getString(hostResId.intValue()) : null;
    // A custom host is set only when the host resource is present.
    if (hostRes != null) {
      final var hostResId2 = appResources.getAppsFlyerHostResId();
      String host = hostResId2 != null ? appResources.getString(hostResId2.intValue()) : null;
      af.setHost("", host);
    }
    final var devKeyResId = appResources.getAppsFlyerDevKeyResId();
    String devKey = devKeyResId != null ? appResources.getString(devKeyResId.intValue()) : null;
    Intrinsics.checkNotNull(devKey);
    // init returns the library instance, so start runs on it straight away; no conversion listener
    // is registered.
    af.init(devKey, null, appResources).start(appResources);
  }
}
