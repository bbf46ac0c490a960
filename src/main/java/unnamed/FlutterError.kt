package unnamed

/**
 * Error class for passing custom error details to Flutter.
 */
class FlutterError(val code: String, override val message: String?, val details: Any?) :
    Throwable()
