/*
 * Starts MainActivity under Robolectric and prints the loaded URL, the JavaScript setting, the
 * bridge object and the chrome client. It has no assertions, so it passes whatever those values
 * are.
 */
package com.selnemex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The app's start: launches MainActivity as its host does and prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView webView = activity.findViewById(R.id.selnemex);
    ShadowWebView shadow = shadowOf(webView);
    // The shadow's last loaded URL is null if the activity loaded nothing.
    System.out.println("WebView loaded: " + shadow.getLastLoadedUrl());
    System.out.println("JavaScript on: " + webView.getSettings().getJavaScriptEnabled());
    // Only the AnalyticsBridge name is looked up, so any other interfaces are not printed.
    System.out.println("JavaScript interfaces: " + shadow.getJavascriptInterface("AnalyticsBridge"));
    System.out.println("Chrome client: " + shadow.getWebChromeClient());
  }
}
