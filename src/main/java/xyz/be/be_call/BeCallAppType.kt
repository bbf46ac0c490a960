/*
 * Lists the host app kinds. Each kind has a wire value, a path segment used in API paths, and a
 * gateway name.
 */
package xyz.be.be_call

enum class BeCallAppType(val value: String) {
    CUSTOMER("customer"),
    DRIVER("driver"),
    MERCHANT_FOOD("merchant_food");

    /**
     * For example, CUSTOMER gives "user", so BeCallAPI calls go under /api/v1/be-tele/user/.
     */
    val appPath: String
        get() {
            return when (this) {
                CUSTOMER -> "user"
                DRIVER -> "driver"
                MERCHANT_FOOD -> "merchant"
            }
        }

    fun getGateway(): String {
        return when (this) {
            CUSTOMER -> return "be-customer-gw"
            DRIVER -> return "be-driver-api-gateway"
            MERCHANT_FOOD -> return "be-merchant-gateway/v2/merchant"
        }
    }
}
