// Stand-in for Yandex Metrica (not served here; its servers are absent): each event is written to the Android log.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
  private static final String TAG = "YandexMetrica";

  public static void activate(Context context, YandexMetricaConfig config) {
    Log.i(TAG, "activated with key " + config.apiKey);
  }

  public static void enableActivityAutoTracking(Application application) {
    // The application is ignored; the library registers activity callbacks on it.
    Log.i(TAG, "activity auto tracking on");
  }

  public static void reportEvent(String name) {
    Log.i(TAG, name);
  }

  public static void reportEvent(String name, Map<String, Object> params) {
    Log.i(TAG, name + " " + params);
  }
}
