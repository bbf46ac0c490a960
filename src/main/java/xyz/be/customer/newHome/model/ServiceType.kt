/*
 * Maps service kinds to integer codes and looks them up by code.
 */
package xyz.be.customer.newHome.model

enum class ServiceType(val value: Int) {
    TRANSPORT(1),
    FOOD(4),
    OTHER(0);

    companion object {
        /**
         * Returns null for any code that is not listed, e.g. 2.
         */
        fun getServiceTypeByValue(serviceType: Int): ServiceType? {
            return entries.firstOrNull { item -> item.value == serviceType }
        }
    }
}
