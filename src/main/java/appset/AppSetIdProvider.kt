/*
 * Each call starts an AppSet client request and answers the given AppSetIdListener when that task
 * completes, mapping the Play services scope code onto AppSetIdScope. The lock guards listeners:
 * the caller's thread adds to the list and the completion thread removes from it. Once every
 * request has finished, the list is empty again.
 */
package appset

import android.content.Context
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Each pending listener stays in this list from registration until its own onComplete removes it.
 */
class AppSetIdProvider : AppSetIdFetcher {
    val lock = Any()
    val listeners = ArrayList<OnCompleteListener<AppSetIdInfo>>()

    override fun fetchAppSetId(context: Context, callback: AppSetIdListener) {
        val task = AppSet.getClient(context).appSetIdInfo
        val listener = object : OnCompleteListener<AppSetIdInfo> {
            override fun onComplete(finished: Task<AppSetIdInfo>) {
                synchronized(lock) {
                    // Removed before the callback runs, so even a callback that throws leaves the
                    // list without this entry.
                    listeners.remove(this)
                }
                if (finished.isSuccessful) {
                    // result is read only after isSuccessful, because Task.getResult throws for a
                    // failed task.
                    val id = finished.result.id
                    // Any scope code other than the two named ones maps to UNKNOWN.
                    val scope = when (finished.result.scope) {
                        AppSetIdInfo.SCOPE_APP -> AppSetIdScope.APP
                        AppSetIdInfo.SCOPE_DEVELOPER -> AppSetIdScope.DEVELOPER
                        else -> AppSetIdScope.UNKNOWN
                    }
                    callback.onSuccess(id, scope)
                } else {
                    // The exception can be null, for example when the task was cancelled.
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
