/*
 * Subclasses name the layout and the WebView id. onCreate inflates them, turns on JavaScript and
 * geolocation, attaches a plain WebViewClient, the FileChooserChromeClient and the application's
 * analytics bridge, then loads the start URL. The chrome client starts file picks and permission
 * requests. Their results come back through this activity's callbacks, which answer the client's
 * pending callback and then clear it.
 */
package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseApplication
import com.selnemex.mobile.R
import webview.chrome.FileChooserChromeClient

/**
 * Shows the site in a WebView with the analytics bridge, and hands the file chooser's and the
 * permissions' results back to its chrome client.
 */
abstract class WebViewActivity : BaseActivity() {
    lateinit var webView: WebView
    lateinit var chromeClient: FileChooserChromeClient

    abstract fun getLayoutId(): Int
    abstract fun getWebViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A missing id makes findViewById return null, and the !! turns that into an exception
        // during creation.
        webView = findViewById<WebView>(getWebViewId())!!
        webView.settings.javaScriptEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.webViewClient = WebViewClient()
        chromeClient = FileChooserChromeClient(this)
        webView.webChromeClient = chromeClient
        // Added before loadUrl, since a WebView exposes a new JavaScript interface only from the
        // next page load onward.
        webView.addJavascriptInterface((application as BaseApplication).analyticsBridge, BRIDGE_NAME)
        webView.loadUrl(getString(R.string.start_url))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != chromeClient.fileChooserRequestCode) return
        // Falls back to the client's cameraImageUri when the returned Intent is null or carries no
        // Uri.
        val picked = data?.data ?: chromeClient.cameraImageUri
        // A cancelled pick, or OK with no Uri at all, sends null, which WebView takes as no file
        // chosen.
        val result: Array<Uri>? = if (resultCode == RESULT_OK && picked != null) arrayOf(picked) else null
        chromeClient.filePathCallback?.onReceiveValue(result)
        // Cleared so that a later result with the same request code cannot answer the same request
        // twice.
        chromeClient.filePathCallback = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result decides; an empty array, as for an interrupted request, counts as
        // denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            chromeClient.cameraPermissionRequestCode -> if (granted) {
                chromeClient.launchFileChooser(true)
            } else {
                // On denial the pending file request is answered with null, so the page is not
                // left waiting.
                chromeClient.filePathCallback?.onReceiveValue(null)
                chromeClient.filePathCallback = null
            }
            chromeClient.locationPermissionRequestCode -> {
                // Answers the stored origin with the grant, then forgets the callback and the
                // origin so a repeated result cannot reuse them.
                chromeClient.geoCallback?.invoke(chromeClient.pendingGeoOrigin, granted, false)
                chromeClient.geoCallback = null
                chromeClient.pendingGeoOrigin = null
            }
        }
    }

    companion object {
        /** The name under which the page reaches the analytics bridge. */
        const val BRIDGE_NAME = "AnalyticsBridge"
    }
}
