/*
 * Reads the Yandex API key from a string resource; enabled is true only when the resource id
 * exists and resolves to a non-null string. When enabled it activates AppMetrica with that key and
 * turns on activity auto-tracking; otherwise no SDK call is made. scoreThreshold is fixed at 1200.
 */
package analytics;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import app.base.BaseApplication;
import kotlin.jvm.internal.Intrinsics;

public final class YandexTracker {
  public final boolean enabled;
  public final BaseApplication resources;
  public final int scoreThreshold;

  public YandexTracker(BaseApplication base) {
    this.resources = base;
    final var apiKeyResId = base.getYandexApiKeyResId();
    String apiKeyRes = apiKeyResId != null ? base.getString(apiKeyResId.intValue()) : null;
    this.enabled = (apiKeyRes != null);
    scoreThreshold = 1200;

    if (!enabled) return;
    final var apiKeyResId2 = base.getYandexApiKeyResId();
    String apiKey = apiKeyResId2 != null ? base.getString(apiKeyResId2.intValue()) : null;
    Intrinsics.checkNotNull(apiKey);
    final var config = YandexMetricaConfig.newConfigBuilder(apiKey).build();
    YandexMetrica.activate(base, config);
    YandexMetrica.enableActivityAutoTracking(base);
  }
}
