/*
 * Wraps the application's Firebase Analytics instance with the application resources and a fixed
 * 1200 score threshold; it has no enabled flag, so Firebase is set up whenever it is constructed.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseApplication;

public final class FirebaseTracker {
  public final FirebaseAnalytics firebaseAnalytics;
  public final BaseApplication resources;
  public final int scoreThreshold;

  public FirebaseTracker(BaseApplication base) {
    resources = base;
    final var analytics = FirebaseAnalytics.getInstance(base);
    firebaseAnalytics = analytics;
    scoreThreshold = 1200;
  }
}
