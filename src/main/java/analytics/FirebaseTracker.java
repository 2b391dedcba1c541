package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseApplication;
import u3.e_2;

public final class FirebaseTracker {
  public final FirebaseAnalytics firebaseAnalytics;
  public final BaseApplication resources;
  public final int timeout;

  /**
   * Unlike the other trackers, Firebase has no enabled flag, so it is always set up and always
   * logged to.
   */
  public FirebaseTracker(BaseApplication base) {
    resources = base;
    final var analytics = FirebaseAnalytics.getInstance(base);
    e_2.f(analytics, "getInstance(application)");
    firebaseAnalytics = analytics;
    timeout = 1200;
  }
}
