/*
 * Loading, Error without a cause, or Success holding a star-projected list.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeService {
    object Loading : PadHomeService()
    data class Success(val list: List<*>) : PadHomeService()
    object Error : PadHomeService()
}
