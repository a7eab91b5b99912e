package compliance.renderer

interface WebAppListener {

    fun onClose()

    fun onOpen(data: String)

    fun onError(errorMessage: String)

}
