package melrolio.suamusicaapp.services

/**
 * Exception thrown when a download is canceled by the user.
 */
class DownloadCanceledByUserException : IllegalStateException()
