/*
 * Gets the id and its scope on success, or a possibly null exception.
 */
package appset

interface AppSetIdListener {
    fun onSuccess(id: String, scope: AppSetIdScope)
    fun onFailure(exception: Exception?)
}
