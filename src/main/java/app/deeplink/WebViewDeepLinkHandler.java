package app.deeplink;

import android.webkit.WebView;

import com.appsflyer.deeplink.DeepLink;

import results.VoidResult;

import functions.UnaryFunction;

import checks.NullChecks;

import lambdas.LambdaBase;

/**
 * Routes each deep link delivered to it into the held web view.
 */
public final class WebViewDeepLinkHandler extends LambdaBase implements UnaryFunction {
    public final WebView webView;

    public WebViewDeepLinkHandler(WebView webView) {
        super(1);
        this.webView = webView;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        DeepLink deepLink = (DeepLink) obj;
        NullChecks.checkParameterNotNull(deepLink, "it");
        WebView webView = this.webView;
        // Posting runs the routing on the web view's UI thread, where loadUrl must be called.
        webView.post(new DeepLinkRouter(deepLink, webView, 0));
        return VoidResult.INSTANCE;
    }
}
