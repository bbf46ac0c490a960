/*
 * parse returns Any; ApiInvoker casts that result to the handler's T.
 */
package xyz.be.networking.utils

import xyz.be.utils.exception.BeApiErrorException

interface ResponseContentParser<out T> {

    @Throws(BeApiErrorException::class)
    fun parse(text: String?): Any

}
