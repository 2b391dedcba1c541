/*
 * Robolectric test that hands AppsFlyer deep link results to the application's navigator and
 * checks which page the activity's WebView then loads. route first loads about:blank, so
 * about:blank still being the last URL after routing means no page was mapped. It then drains the
 * main looper so any work posted to it runs before the last loaded URL is read.
 */
package com.selnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
  private String route(MainActivity activity, Map<String, String> values) throws Exception {
    Application app = (Application) activity.getApplication();
    activity.webView.loadUrl("about:blank");
    // The second DeepLinkResult argument is null, so every result given to onDeepLinking here
    // carries only the value map.
    app.getDeepLinkNavigator().onDeepLinking(new DeepLinkResult(DeepLink.AFKeystoreWrapper(values), null));
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity.webView).getLastLoadedUrl();
  }

  @Test
  public void foundDeepLinkLoadsMappedPageInWebView() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    assertEquals("https://lender.example/faq", route(activity, Map.of("deep_link_value", "faq")));
    assertEquals("https://lender.example/customers/bonus", route(activity, Map.of("deep_link_value", "bonus")));
    // deep_link_sub2 supplies the last path segment: the expected URL is the path for
    // s_api_customers_confirm-email with abc123 appended.
    assertEquals("https://lender.example/s/api/customers/confirm-email/abc123", route(activity,
        Map.of("deep_link_value", "s_api_customers_confirm-email", "deep_link_sub2", "abc123")));
    assertEquals("about:blank", route(activity, Map.of("deep_link_value", "unknown")));
  }
}
