/*
 * A Runnable that does one of two jobs, chosen by kind. Kind 0 maps an AppsFlyer deep link value
 * to a fixed site page and loads it in a web view. Any other kind adds a provider to a lazily
 * resolved set. WebViewDeepLinkHandler builds the kind 0 form and posts it to the web view, so the
 * page load runs from that view's message queue.
 */
package app.deeplink;

import android.webkit.WebView;

import com.appsflyer.deeplink.DeepLink;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import components.LazySet;

public final class DeepLinkRouter implements Runnable {
    /**
     * Picks the branch in run and so decides how target and extra are cast: 0 expects a DeepLink
     * and a WebView, any other value a LazySet and a Provider.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Arguments are stored uncast, so a wrong pairing with kind only fails later, as a
     * ClassCastException inside run.
     */
    public DeepLinkRouter(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        Object extra = this.extra;
        switch (this.kind) {
            // Opens the page that belongs to the deep link in the web view
            case 0:
                DeepLink deepLink = (DeepLink) target;
                WebView webView = (WebView) extra;
                // Either null argument throws here, before any page is loaded.
                Intrinsics.checkNotNullParameter(deepLink, "$it");
                Intrinsics.checkNotNullParameter(webView, "$webView");
                String deepLinkValue = deepLink.getDeepLinkValue();
                // A null value, or a string that matches no case, loads nothing.
                if (deepLinkValue != null) {
                    switch (deepLinkValue) {
                        case "s_api_customers_confirm-email":
                            // Only the confirm-email route reads the sub2 parameter and appends it
                            // to the path; if that call returns null, string concatenation appends
                            // the text null.
                            String stringValue = deepLink.getStringValue("deep_link_sub2");
                            webView.loadUrl("https://lender.example/s/api/customers/confirm-email/" + stringValue);
                            break;
                        case "customers_verification":
                            webView.loadUrl("https://lender.example/customers/verification");
                            break;
                        case "customers_loans_long_new":
                            webView.loadUrl("https://lender.example/customers/loans/long/new");
                            break;
                        case "registration":
                            webView.loadUrl("https://lender.example/registration");
                            break;
                        case "feedback":
                            webView.loadUrl("https://lender.example/feedback");
                            break;
                        case "faq":
                            webView.loadUrl("https://lender.example/faq");
                            break;
                        case "customers":
                            webView.loadUrl("https://lender.example/customers");
                            break;
                        case "bonus":
                            // Unlike its key, this route sits under the customers path.
                            webView.loadUrl("https://lender.example/customers/bonus");
                            break;
                    }
                }
                break;
            // Adds the provider, or its value once the set is resolved
            default:
                LazySet lazySet = (LazySet) target;
                javax.inject.Provider provider = (javax.inject.Provider) extra;
                // The value starts as the provider itself, so the unresolved branch queues the
                // provider rather than calling it.
                Object value = provider;
                // Locking on the LazySet makes the resolved check and the add one step for any
                // code that also locks it, so a provider cannot slip into providers after values
                // has been filled.
                synchronized (lazySet) {
                    Set set;
                    // A non-null values set counts as resolved: the provider is called at once and
                    // only its result is stored.
                    if (lazySet.values != null) {
                        value = provider.get();
                        set = lazySet.values;
                    } else {
                        set = lazySet.providers;
                    }
                    set.add(value);
                }
                break;
        }
    }
}
