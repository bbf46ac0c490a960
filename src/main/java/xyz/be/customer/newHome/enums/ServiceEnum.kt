/*
 * Pairs each service with an integer flag and derives two other integer codes from it; flags are
 * not in declaration order.
 */
package xyz.be.customer.newHome.enums

enum class ServiceEnum(val flag: Int) {
    IN_CITY(0),
    BE_FAR(1),
    DELIVERY(4),
    SHOPPING(5),
    TRANS(6),
    SCHEDULE(9),
    FOOD(7),
    CLEAN(8);

    /**
     * TRANS gives 0, DELIVERY and SHOPPING share 1, FOOD 2; the rest return their flag, so IN_CITY
     * also gives 0.
     */
    fun getFeedBackType(): Int {
        return when (this) {
            TRANS -> 0
            DELIVERY, SHOPPING -> 1
            FOOD -> 2
            else -> flag
        }
    }

    /**
     * DELIVERY and SHOPPING share 2, FOOD gives 4, everything else 1.
     */
    fun getServiceTypeBE(): Int {
        return when (this) {
            DELIVERY, SHOPPING -> 2
            FOOD -> 4
            else -> 1
        }
    }
}
