package xyz.be.utils.exception

/**
 * The server returned a formatted error message, with an optional code, title and the raw JSON body.
 */
class BeApiErrorException(
    message: String,
    val errorCode: Int?,
    val errorTitle: String?,
    val rawJson: String?
) : BeException(message)
