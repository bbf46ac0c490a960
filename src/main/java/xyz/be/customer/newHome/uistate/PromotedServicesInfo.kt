/*
 * The promoted services shown at the top of the services screen, in server order.
 */
package xyz.be.customer.newHome.uistate

data class PromotedServicesInfo(
    val services: List<ServiceItem>
)
