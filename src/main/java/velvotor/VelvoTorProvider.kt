package velvotor

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Each pending listener stays in this list from registration until its own onComplete removes it.
 */
class VelvoTorProvider : VelvoTorFetcher {
    val lock = Any()
    val listeners = ArrayList<OnCompleteListener<AppSetIdInfo>>()

    override fun fetchVelvoTor(context: Context, callback: VelvoTorListener) {
        val task = AppSet.getClient(context).appSetIdInfo
        val listener = object : OnCompleteListener<AppSetIdInfo> {
            override fun onComplete(finished: Task<AppSetIdInfo>) {
                synchronized(lock) {
                    listeners.remove(this)
                }
                if (finished.isSuccessful) {
                    val id = finished.result.id
                    // Scope codes: 1 is APP, 2 is DEVELOPER, and any other value maps to UNKNOWN.
                    val scope = when (finished.result.scope) {
                        1 -> VelvoTorScope.APP
                        2 -> VelvoTorScope.DEVELOPER
                        else -> VelvoTorScope.UNKNOWN
                    }
                    callback.onSuccess(id, scope)
                } else {
                    callback.onFailure(finished.exception)
                }
            }
        }
        synchronized(lock) {
            listeners.add(listener)
        }
        // The listener goes into the list before registration, so a task that is already complete
        // cannot remove it before it is added.
        task.addOnCompleteListener(listener)
    }
}
