/*
 * Abstract base application that subclasses configure by supplying resource ids, an authority
 * string and a home activity class. On start it creates the analytics bridge, builds the component
 * and, on Android O and later, registers one notification channel whose id comes from a subclass
 * resource.
 */
package app.base

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import analytics.JsAnalyticsBridge
import app.component.Component
import app.component.ComponentImpl
import app.ui.BaseActivity

abstract class BaseApplication : Application() {
    lateinit var analyticsBridge: JsAnalyticsBridge
    lateinit var component: Component

    /**
     * Optional keys default to null, so a subclass that does not override them supplies no id.
     */
    open fun getYandexApiKeyResId(): Int? = null
    abstract fun getAppNameResId(): Int
    /**
     * Resolves the subclass's resource id through getString, so an invalid id throws
     * Resources.NotFoundException.
     */
    fun getAppStore(): String = getString(getAppStoreResId())
    abstract fun getAppStoreResId(): Int
    abstract fun getAppIconResId(): Int
    open fun getAppsFlyerDevKeyResId(): Int? = null
    open fun getAppsFlyerHostResId(): Int? = null
    fun getCurrency(): String = getString(getCurrencyResId())
    abstract fun getCurrencyResId(): Int
    abstract fun getAuthority(): String
    abstract fun getHomeActivityClass(): Class<out BaseActivity>
    abstract fun getNotificationChannelIdResId(): Int
    abstract fun getNotificationTextResId(): Int
    abstract fun getNotificationIconResId(): Int
    abstract fun getNotificationConfirmationUrlResId(): Int

    /**
     * Open so a subclass can build a different Component, but any override must still assign
     * component before it is read.
     */
    open fun initComponent() {
        component = ComponentImpl(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before initComponent so an overriding initComponent can already read the bridge.
        // Reading either lateinit property before onCreate throws.
        analyticsBridge = JsAnalyticsBridge(this)
        initComponent()
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(getNotificationChannelIdResId())
            val channel = NotificationChannel(
                channelId,
                "General chanel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                channel
            )
        }
    }
}
