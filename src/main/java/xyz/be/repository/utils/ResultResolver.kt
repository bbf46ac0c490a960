/*
 * Runs a repository call in a try block and turns its outcome into a Result: the returned value,
 * even null, becomes a success, and any Exception becomes an error.
 */
package xyz.be.repository.utils

import xyz.be.utils.ExceptionTracer
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class ResultResolver(
    private val isDebug : Boolean,
    exceptionTracer: ExceptionTracer?
) {
    /**
     * Only Exception is caught, so an Error thrown by block still reaches the caller.
     */
    fun process(block : () -> Any? ) : Result<Any?> {
        return try {
            Result.success(block.invoke())
        } catch (e : Exception) {
            if (isDebug) {
                // Class and method names come from the lambda's runtime class. Fixed labels are
                // used when it has no enclosing class or method.
                val className = block::class.java.enclosingClass?.name ?: "AnonymousClass"
                val methodName = block::class.java.enclosingMethod?.name ?: "AnonymousMethod"
                // A BeApiErrorException shows its error code, or "Null Code", before its message.
                // Other exceptions use their toString text.
                val errorText = if (e is BeApiErrorException) "${e.errorCode ?: "Null Code"} - ${e.message}" else "$e"

                // Debug description of the failure; it is built but not used further.
                """
                    Happen in $className
                    Method: $methodName
                    Message: $errorText
                """.trimIndent()
            }
            Result.error(e)
        }
    }
}
