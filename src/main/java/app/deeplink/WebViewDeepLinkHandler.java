/*
 * A Kotlin one-argument function that takes a DeepLink and posts a kind 0 DeepLinkRouter to the
 * held web view. The page load therefore runs from the view's message queue, not on the thread
 * that delivered the link.
 */
package app.deeplink;

import android.webkit.WebView;

import com.appsflyer.deeplink.DeepLink;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class WebViewDeepLinkHandler extends Lambda implements Function1 {
    public final WebView webView;

    public WebViewDeepLinkHandler(WebView webView) {
        // The 1 passed up is the function's arity.
        super(1);
        this.webView = webView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DeepLink deepLink = (DeepLink) obj;
        Intrinsics.checkNotNullParameter(deepLink, "it");
        WebView webView = this.webView;
        webView.post(new DeepLinkRouter(deepLink, webView, 0));
        return Unit.INSTANCE;
    }
}
