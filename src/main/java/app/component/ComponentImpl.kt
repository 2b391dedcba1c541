/*
 * Builds a CrashlyticsComponent whose controller logs to crashlytics.log in the app's files
 * directory, stamps it with the current time and stores it in AppRegistry. Constructing a second
 * instance replaces the stored component.
 */
package app.component

import app.base.BaseApplication
import app.core.AppRegistry
import app.crash.CrashlyticsComponent
import java.io.File

/**
 * Sets up the app's components: registers the Crashlytics component in the AppRegistry.
 */
class ComponentImpl(application: BaseApplication) : Component {
    init {
        val controller = CrashlyticsComponent.Controller(File(application.filesDir, "crashlytics.log"))
        AppRegistry.getInstance().components[CrashlyticsComponent::class.java] =
            CrashlyticsComponent(CrashlyticsComponent.Core(System.currentTimeMillis(), controller))
    }
}
