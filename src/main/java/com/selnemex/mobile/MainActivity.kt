/*
 * Hosts the app's WebView, supplying its layout and view ids to the base activity, and routes deep
 * links to that WebView while the activity lives.
 */
package com.selnemex.mobile

import android.os.Bundle
import app.deeplink.WebViewDeepLinkHandler
import app.ui.WebViewActivity

class MainActivity : WebViewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.selnemex_layout
    }

    override fun getWebViewId(): Int {
        return R.id.selnemex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each newly created activity replaces the application's handler, so deep links go to the
        // latest one.
        val webView = webView
        (applicationContext as Application).deepLinkNavigator.handler =
            WebViewDeepLinkHandler(webView)
    }

    override fun onDestroy() {
        // Clears the handler only while it still holds this activity's WebView.
        val navigator = (applicationContext as Application).deepLinkNavigator
        if ((navigator.handler as? WebViewDeepLinkHandler)?.webView === webView) navigator.handler = null
        super.onDestroy()
    }
}
