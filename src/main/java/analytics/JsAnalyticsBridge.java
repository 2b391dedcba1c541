/*
 * Receives analytics calls from JavaScript in a WebView through @JavascriptInterface methods and
 * sends each one on to Firebase, Yandex AppMetrica and AppsFlyer. The constructor builds one
 * tracker per SDK from the same BaseApplication, and those tracker constructors do the SDK setup.
 * Firebase calls run unguarded, while Yandex and AppsFlyer calls run only when that tracker's
 * enabled flag is true. Each payload takes currency and app store from the tracker's resources,
 * with key names and casing chosen per SDK.
 */
package analytics;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;

import app.base.BaseApplication;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class JsAnalyticsBridge {
  /**
   * Firebase has no enabled flag, so the Firebase calls below run whenever their method runs.
   */
  public final FirebaseTracker firebase;
  public final YandexTracker yandex;
  public final AppsFlyerTracker appsFlyer;

  @JavascriptInterface
  public final void resetCustomerIdV2() {
    // Only Error subclasses are swallowed here; an Exception thrown by the SDK still propagates
    // out of the method.
    try {
      // Sets the AppsFlyer customer user id to null, the counterpart of setCustomerIdV2.
      AppsFlyerLib.getInstance().setCustomerUserId(null);
    } catch (Error e) {
      // errors from the SDK are ignored
    }
  }

  @JavascriptInterface
  public final void sendCustomerApprovedV2() {
    // A null parameter Bundle logs the event with no parameters; AppsFlyer receives no approval
    // event here.
    this.firebase.firebaseAnalytics.logEvent("customer_approved", null);
    if (this.yandex.enabled) {
      YandexMetrica.reportEvent("CUSTOMER_APPROVED");
    }
  }

  @JavascriptInterface
  public final void sendFirstLoanIssuedV2(float amount) {
    final var firebase = this.firebase;
    final var bundle = new Bundle();
    // Firebase uses lowercase "currency" and "value" keys, the Yandex map below uses uppercase
    // keys, and AppsFlyer also gets the app store; the same amount goes to all three.
    bundle.putString("currency", firebase.resources.getCurrency());
    bundle.putFloat("value", amount);
    firebase.firebaseAnalytics.logEvent("first_loan_issued", bundle);
    if (yandex.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("CREDIT_AMOUNT", amount);
      params.put("CURRENCY", yandex.resources.getCurrency());
      YandexMetrica.reportEvent("FIRST_LOAN_ISSUED", params);
    }
    if (appsFlyer.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("af_currency", appsFlyer.resources.getCurrency());
      params.put("loan_amount", amount);
      params.put("appstore", appsFlyer.resources.getAppStore());
      // The application object serves as the Context argument AppsFlyer requires.
      AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "first_loan_issued", params);
    }
  }

  @JavascriptInterface
  public final void sendFirstLoanIssuedWithCustomerIdV2(int customerId, float amount) {
    final var firebase = this.firebase;
    final var bundle = new Bundle();
    bundle.putString("currency", firebase.resources.getCurrency());
    bundle.putFloat("value", amount);
    bundle.putString("customer_id", String.valueOf(customerId));
    firebase.firebaseAnalytics.logEvent("first_loan_issued", bundle);
    if (yandex.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("CUSTOMER_ID", customerId);
      params.put("CREDIT_AMOUNT", amount);
      params.put("CURRENCY", yandex.resources.getCurrency());
      YandexMetrica.reportEvent("FIRST_LOAN_ISSUED", params);
    }
    if (appsFlyer.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("af_customer_user_id", customerId);
      params.put("af_currency", appsFlyer.resources.getCurrency());
      params.put("loan_amount", amount);
      params.put("appstore", appsFlyer.resources.getAppStore());
      AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "first_loan_issued", params);
    }
  }

  @JavascriptInterface
  public final void sendLoginV2(int id) {
    if (appsFlyer.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("af_customer_user_id", id);
      params.put("appstore", appsFlyer.resources.getAppStore());
      AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "af_login", params);
    }
  }

  @JavascriptInterface
  public final void sendRegistrationFinishedV2(int customerId, float conversion) {
    // Firebase gets two events: a purchase whose transaction_id is the customer id and whose value
    // is the conversion, then a status event chosen by the conversion.
    final var purchaseParams = new Bundle();
    purchaseParams.putString("transaction_id", String.valueOf(customerId));
    purchaseParams.putString("currency", firebase.resources.getCurrency());
    purchaseParams.putFloat("value", conversion);
    purchaseParams.putString("affiliation", firebase.resources.getAppStore());
    final var item = new Bundle();
    item.putString("item_name", firebase.resources.getAppStore());
    final var appstore = firebase.resources.getAppStore();
    // Maps the app store name to a numeric item id; any store string absent from these eight
    // entries gets "unknown" as its item_id.
    final var appstoreMap = MapsKt.mapOf(
        new Pair<>("google-play", "101"),
        new Pair<>("apple-appstore", "102"),
        new Pair<>("huawei-appgallery", "103"),
        new Pair<>("xiaomi-getapps", "104"),
        new Pair<>("samsung-galaxyapps", "105"),
        new Pair<>("russia-nashstore", "106"),
        new Pair<>("vk-rustore", "107"),
        new Pair<>("russia-rumarket", "108")
    );
    String itemIdValue = appstoreMap.get(appstore);
    if (itemIdValue == null) itemIdValue = "unknown";
    item.putString("item_id", itemIdValue);
    // Firebase's purchase event takes its items as a Parcelable array of Bundles; this one holds a
    // single item describing the store.
    purchaseParams.putParcelableArray("items", new Bundle[]{item});

    firebase.firebaseAnalytics.logEvent("purchase", purchaseParams);

    // The status event carries customer id and store but not the conversion value.
    final var customerEventParams = new Bundle();
    customerEventParams.putString("customer_id", String.valueOf(customerId));
    customerEventParams.putString("affiliation", firebase.resources.getAppStore());

    // conversion is compared with each tracker's threshold, all 1200: 1199.5 logs the low-score
    // event, exactly 1200 the high-score one.
    final var firebaseEventName = conversion < firebase.scoreThreshold ?
        "CUSTOMER_REJECTED_WITH_LOW_SCORE" : "CUSTOMER_APPROVED_WITH_HIGH_SCORE";
    firebase.firebaseAnalytics.logEvent(firebaseEventName, customerEventParams);

    if (yandex.enabled) {
      // REGISTRATION_FINISHED carries the raw conversion; the following status event carries only
      // the store.
      final var regParams = new HashMap<String, Object>();
      regParams.put("CUSTOMER_ID", customerId);
      regParams.put("CONVERSION", conversion);
      regParams.put("APPSTORE", yandex.resources.getAppStore());
      YandexMetrica.reportEvent("REGISTRATION_FINISHED", regParams);
      if (yandex.enabled) {
        final var customerParams = new HashMap<String, Object>();
        customerParams.put("APPSTORE", yandex.resources.getAppStore());
        YandexMetrica.reportEvent(
            conversion < yandex.scoreThreshold
                ? "CUSTOMER_REJECTED_WITH_LOW_SCORE"
                : "CUSTOMER_APPROVED_WITH_HIGH_SCORE",
            customerParams
        );
      }
    }
    if (appsFlyer.enabled) {
      final var purchaseMap = new HashMap<String, Object>();
      purchaseMap.put("af_customer_user_id", customerId);
      // The conversion is reported to AppsFlyer as af_revenue, with the configured currency.
      purchaseMap.put("af_revenue", conversion);
      purchaseMap.put("af_currency", appsFlyer.resources.getCurrency());
      purchaseMap.put("appstore", appsFlyer.resources.getAppStore());
      AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "af_purchase", purchaseMap);
      if (appsFlyer.enabled) {
        // Uses the same 1200 threshold as Firebase and Yandex, so the status events agree for a
        // given conversion.
        final var customerStatusMap = new HashMap<String, Object>();
        customerStatusMap.put("af_customer_user_id", customerId);
        customerStatusMap.put("appstore", appsFlyer.resources.getAppStore());
        if (conversion < appsFlyer.scoreThreshold) {
          AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "customer_rejected_with_low_score", customerStatusMap);
        } else {
          AppsFlyerLib.getInstance().logEvent(appsFlyer.resources, "customer_approved_with_high_score", customerStatusMap);
        }
      }
    }
  }

  @JavascriptInterface
  public final void sendRegistrationStartedV2() {
    final var firebase = this.firebase;
    final var yandex = this.yandex;
    final var appsflyer = this.appsFlyer;
    firebase.firebaseAnalytics.logEvent("registration_started", null);
    if (yandex.enabled) {
      YandexMetrica.reportEvent("REGISTRATION_STARTED");
    }
    // Registration start is sent to AppsFlyer as its af_initiated_checkout event, tagged with the
    // app store.
    if (appsflyer.enabled) {
      final var params = new HashMap<String, Object>();
      params.put("appstore", appsflyer.resources.getAppStore());
      AppsFlyerLib.getInstance().logEvent(appsflyer.resources, "af_initiated_checkout", params);
    }
  }

  @JavascriptInterface
  public final void sendReviewRatingV2(int customerId, String criterion) {
    // Throws for a null criterion before any event is logged, so no tracker receives a partial
    // report.
    Intrinsics.checkNotNullParameter(criterion, "criterion");

    final var firebase = this.firebase;
    final var yandex = this.yandex;
    final var params = new Bundle();
    params.putString("customer_id", String.valueOf(customerId));
    params.putString("criterion", criterion);
    // Firebase receives the criterion unchanged; AppsFlyer gets no rating event.
    firebase.firebaseAnalytics.logEvent("submit_rating_review_banner", params);
    if (yandex.enabled) {
      final var yandexParams = new HashMap<String, Object>();
      yandexParams.put("CUSTOMER_ID", customerId);
      // Locale.ROOT makes the uppercase form independent of the device locale, so one criterion
      // always yields the same Yandex value.
      String upper = criterion.toUpperCase(Locale.ROOT);
      yandexParams.put("CRITERION", upper);
      YandexMetrica.reportEvent("SUBMIT_RATING_REVIEW_BANNER", yandexParams);
    }
  }

  @JavascriptInterface
  public final void sendTestEventV2() {
    final var firebase = this.firebase;
    final var yandex = this.yandex;
    final var appsflyer = this.appsFlyer;
    // Sends one parameterless test event to Firebase and to each enabled SDK.
    firebase.firebaseAnalytics.logEvent("web_view_test_event", null);
    if (yandex.enabled) {
      YandexMetrica.reportEvent("WEB_VIEW_TEST_EVENT");
    }
    if (appsflyer.enabled) {
      AppsFlyerLib.getInstance().logEvent(appsflyer.resources, "web_view_test_event", null);
    }
  }

  @JavascriptInterface
  public final void setCustomerIdV2(int id) {
    final var appsFlyer = this.appsFlyer;
    if (appsFlyer.enabled) {
      // The id is compared as a decimal string with AppsFlyer's stored "AppUserId" and set only
      // when it differs, so a repeat call with the stored id makes no set call.
      final var customerId = String.valueOf(id);
      boolean isEquals = false;
      try {
        isEquals = Intrinsics.areEqual(
            customerId,
            AppsFlyerProperties.getInstance().getString("AppUserId"));
      } catch (Error e) {
        // treated as not equal
      }
      // An Error while reading the stored id leaves isEquals false, so the id is set anyway.
      if (!isEquals) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerId);
      }
    }
  }

  /**
   * Tracker construction runs SDK setup for Yandex and then AppsFlyer, after Firebase; the enabled
   * flags are fixed from this point.
   */
  public JsAnalyticsBridge(BaseApplication application) {
    this.firebase = new FirebaseTracker(application);
    this.yandex = new YandexTracker(application);
    this.appsFlyer = new AppsFlyerTracker(application);
  }
}
