/*
 * Loading, Error without a cause, or Success holding the service entries.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeService {
    object Loading : PadHomeService()
    data class Success(val services: List<ServiceModel>) : PadHomeService()
    object Error : PadHomeService()
}
