/*
 * Keeps a list of ServiceEnum values with no duplicates and answers whether a requested service is
 * covered by it. IN_CITY, BE_FAR and TRANS count as one transport group, so any one of them in the
 * list matches a request for any of them.
 */
package xyz.be.customer.newHome.utils

import xyz.be.customer.newHome.enums.ServiceEnum

class InTripService {
    private val services: ArrayList<ServiceEnum> = ArrayList()
    private val hasServices: Boolean
        get() = services.size > 0
    private val hasDelivery: Boolean
        get() = services.contains(ServiceEnum.DELIVERY)
    private val hasShopping: Boolean
        get() = services.contains(ServiceEnum.SHOPPING)
    private val hasTransportService: Boolean
        get() = services.contains(ServiceEnum.IN_CITY) || services.contains(ServiceEnum.BE_FAR) || services.contains(ServiceEnum.TRANS)

    fun addService(serviceEnum: ServiceEnum) {
        // Duplicates are skipped, so a single removeService call takes a value out completely.
        if (services.contains(serviceEnum)) return
        services.add(serviceEnum)
    }

    fun matchesService(serviceEnum: ServiceEnum?): Boolean {
        when (serviceEnum) {
            ServiceEnum.IN_CITY, ServiceEnum.BE_FAR, ServiceEnum.TRANS -> return hasTransportService
            ServiceEnum.DELIVERY -> return hasDelivery
            ServiceEnum.SHOPPING -> return hasShopping
            else -> {}
        }
        // Null or any other value matches whenever at least one service has been added, and fails
        // on an empty list.
        return hasServices
    }

    fun clearServices() {
        services.clear()
    }

    fun removeService(serviceEnum: ServiceEnum) {

        services.remove(serviceEnum)
    }
}
