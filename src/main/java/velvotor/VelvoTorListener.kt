package velvotor

interface VelvoTorListener {
    fun onSuccess(id: String, scope: VelvoTorScope)
    fun onFailure(exception: Exception?)
}
