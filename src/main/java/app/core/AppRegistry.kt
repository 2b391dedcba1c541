/*
 * Keeps one eagerly created registry whose Components map, a ConcurrentHashMap keyed by class,
 * lets any thread store and read components; get casts the stored value back to the requested
 * type.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

/**
 * The process-wide registry of components, one instance per class.
 */
class AppRegistry private constructor() {
    val components = Components()

    /**
     * Nothing deletes the registry in this app, so it is always usable.
     */
    fun checkNotDeleted() {}

    class Components {
        private val instances = ConcurrentHashMap<Class<*>, Any>()

        /** Null when no instance of this class is registered. */
        operator fun <T : Any> get(type: Class<T>) = type.cast(instances[type])

        /**
         * A second set for the same class replaces the earlier instance.
         */
        operator fun <T : Any> set(type: Class<T>, instance: T) {
            instances[type] = instance
        }
    }

    companion object {
        private val instance = AppRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
