/*
 * Supplies BaseApplication with this app's resource ids, file provider authority and home
 * activity, and routes AppsFlyer deep links through one DeepLinkNavigator that it owns. The
 * navigator is subscribed first and the base setup runs after it. A link found while no handler is
 * set is dropped, because the handler is invoked only when it is non-null.
 */
package com.selnemex.mobile

import app.base.BaseApplication
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult

class Application : BaseApplication() {
    val deepLinkNavigator = DeepLinkNavigator()

    override fun onCreate() {
        // Subscribed before BaseApplication.onCreate starts the AppsFlyer SDK.
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkNavigator)
        super.onCreate()
    }

    /**
     * The analytics test expects both trackers enabled with these two keys, and disabled in an
     * application that leaves them to BaseApplication.
     */
    override fun getYandexApiKeyResId(): Int? = R.string.yandex_api_key
    override fun getAppsFlyerDevKeyResId(): Int? = R.string.appsflyer_dev_key
    override fun getAppNameResId() = R.string.app_name
    override fun getAppStoreResId() = R.string.app_store
    override fun getAppIconResId() = R.drawable.ic_launcher
    override fun getCurrencyResId() = R.string.currency
    /**
     * Derived from the package name, so the authority follows the application id.
     */
    override fun getAuthority() = "$packageName.fileprovider"
    override fun getHomeActivityClass() = MainActivity::class.java
    override fun getNotificationChannelIdResId() = R.string.notification_channel_id
    override fun getNotificationTextResId() = R.string.notification_text
    override fun getNotificationIconResId() = R.drawable.ic_notification
    override fun getNotificationConfirmationUrlResId() = R.string.notification_confirmation_url

    /**
     * Hands each found AppsFlyer deep link to the handler that the current MainActivity set.
     */
    class DeepLinkNavigator : DeepLinkListener {
        var handler: ((DeepLink) -> Any?)? = null

        override fun onDeepLinking(result: DeepLinkResult) {
            // Any other status, such as NOT_FOUND or ERROR, is ignored, and the handler's return
            // value is discarded.
            if (result.status == DeepLinkResult.Status.FOUND) {
                handler?.invoke(result.deepLink)
            }
        }
    }
}
