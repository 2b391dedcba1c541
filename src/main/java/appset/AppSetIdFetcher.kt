/*
 * Asks for the app set ID and reports the outcome to an AppSetIdListener.
 */
package appset

import android.content.Context

interface AppSetIdFetcher {
    fun fetchAppSetId(context: Context, callback: AppSetIdListener)
}
