/*
 * Runs under Robolectric against the application's analytics bridge and checks what each tracker
 * received by reading ShadowLog entries under the FirebaseAnalytics and YandexMetrica tags. The
 * cases cover the 1200 score split, Yandex's upper-casing, customer ids, the AppsFlyer user id,
 * and an application without the optional keys.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.appsflyer.AppsFlyerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.base.BaseApplication;
import app.ui.BaseActivity;
import com.selnemex.mobile.MainActivity;
import com.selnemex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class JsAnalyticsBridgeTest {
  private JsAnalyticsBridge bridge;

  @Before
  public void start() {
    // Taken from the running application, so the @Config application decides which trackers the
    // bridge has enabled.
    bridge = ((BaseApplication) RuntimeEnvironment.getApplication()).analyticsBridge;
    // Cleared for each test, so entry indices count from that test's first call.
    ShadowLog.clear();
  }

  private static List<String> logged(String tag) {
    // Returns messages in logging order, for the given tag only.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  @Test
  public void allThreeTrackersRunWithShippedKeys() {
    // Checks the Yandex and AppsFlyer flags, which depend on the keys that the shipped application
    // provides.
    assertTrue(bridge.yandex.enabled);
    assertTrue(bridge.appsFlyer.enabled);
  }

  @Test
  public void registrationFinishedSplitsScoreAt1200() {
    // 1199.5 falls below 1200 and 1200 itself is approved, so the split is score >= 1200.
    bridge.sendRegistrationFinishedV2(5, 1199.5f);
    bridge.sendRegistrationFinishedV2(6, 1200f);
    List<String> firebase = logged("FirebaseAnalytics");
    // The outcome events are expected as the second and fourth entries under each tag.
    assertTrue(firebase.get(1).startsWith("CUSTOMER_REJECTED_WITH_LOW_SCORE"));
    assertTrue(firebase.get(3).startsWith("CUSTOMER_APPROVED_WITH_HIGH_SCORE"));
    List<String> yandex = logged("YandexMetrica");
    assertTrue(yandex.get(1).startsWith("CUSTOMER_REJECTED_WITH_LOW_SCORE"));
    assertTrue(yandex.get(3).startsWith("CUSTOMER_APPROVED_WITH_HIGH_SCORE"));
  }

  @Test
  public void reviewRatingUpperCasedForYandexOnly() {
    bridge.sendReviewRatingV2(3, "fast");
    // One rating, two shapes: Firebase keeps the key and value lowercase, while Yandex upper-cases
    // both.
    assertTrue(logged("FirebaseAnalytics").get(0).contains("criterion=fast"));
    assertTrue(logged("YandexMetrica").get(0).contains("CRITERION=FAST"));
  }

  @Test
  public void firstLoanWithCustomerIdReachesFirebaseAndYandex() {
    // A single call reaches both trackers, each with customer id 7 as a parameter.
    bridge.sendFirstLoanIssuedWithCustomerIdV2(7, 5000f);
    assertTrue(logged("FirebaseAnalytics").get(0).startsWith("first_loan_issued"));
    assertTrue(logged("FirebaseAnalytics").get(0).contains("customer_id=7"));
    assertTrue(logged("YandexMetrica").get(0).contains("CUSTOMER_ID=7"));
  }

  @Test
  public void setCustomerIdSetsAppsFlyerUserId() {
    bridge.setCustomerIdV2(42);
    // The id reaches AppsFlyer as the string 42 in its AppUserId property.
    assertEquals("42", AppsFlyerProperties.getInstance().getString("AppUserId"));
  }

  /** The app without the optional keys. */
  public static class KeylessApplication extends BaseApplication {
    @Override public int getAppNameResId() { return R.string.app_name; }
    @Override public int getAppStoreResId() { return R.string.app_store; }
    @Override public int getAppIconResId() { return R.drawable.ic_launcher; }
    @Override public int getCurrencyResId() { return R.string.currency; }
    @Override public String getAuthority() { return "com.selnemex.mobile.fileprovider"; }
    @Override public Class<? extends BaseActivity> getHomeActivityClass() { return MainActivity.class; }
    @Override public int getNotificationChannelIdResId() { return R.string.notification_channel_id; }
    @Override public int getNotificationTextResId() { return R.string.notification_text; }
    @Override public int getNotificationIconResId() { return R.drawable.ic_notification; }
    @Override public int getNotificationConfirmationUrlResId() { return R.string.notification_confirmation_url; }
  }

  @Test
  @Config(application = KeylessApplication.class)
  public void trackersOffWithoutKeysButFirebaseStillLogs() {
    // Both trackers stay off, yet Firebase still logs the test event with null after its name, and
    // Yandex logs nothing.
    assertFalse(bridge.yandex.enabled);
    assertFalse(bridge.appsFlyer.enabled);
    bridge.sendTestEventV2();
    assertEquals(List.of("web_view_test_event null"), logged("FirebaseAnalytics"));
    assertTrue(logged("YandexMetrica").isEmpty());
  }
}
