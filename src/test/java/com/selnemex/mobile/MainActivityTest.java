/*
 * Checks the state MainActivity is in after Robolectric creates, starts and resumes it. The
 * WebView with id selnemex has loaded the site root and has JavaScript on. It exposes the
 * application's analyticsBridge under the name AnalyticsBridge and uses a FileChooserChromeClient.
 */
package com.selnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.base.BaseApplication;
import webview.chrome.FileChooserChromeClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startLoadsSiteWithBridgeAndChromeClient() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView webView = activity.findViewById(R.id.selnemex);
    ShadowWebView shadow = shadowOf(webView);
    assertEquals("https://lender.example/", shadow.getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    // assertSame requires the very instance the application holds, not just an equal object.
    assertSame(((BaseApplication) activity.getApplication()).analyticsBridge,
        shadow.getJavascriptInterface("AnalyticsBridge"));
    assertTrue(shadow.getWebChromeClient() instanceof FileChooserChromeClient);
  }
}
