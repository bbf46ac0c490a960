/*
 * parse turns the body text into the handler's T.
 */
package xyz.be.networking.utils

import xyz.be.utils.exception.BeApiErrorException

fun interface ResponseContentParser<out T> {

    @Throws(BeApiErrorException::class)
    fun parse(text: String): T

}
