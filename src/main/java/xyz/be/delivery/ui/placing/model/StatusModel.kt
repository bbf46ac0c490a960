/*
 * Sealed set of five display states; Loading holds no data, while Default and Arrived share the
 * same three fields, including a StatusModelTime.
 */
package xyz.be.delivery.ui.placing.model

sealed class StatusModel {
    object Loading : StatusModel()

    data class Default(
        val title: String,
        val description: String,
        val statusModelTime: StatusModelTime
    ) : StatusModel()

    data class Arrived(
        val title: String,
        val description: String,
        val statusModelTime: StatusModelTime
    ) : StatusModel()

    data class OrderSchedule(
        val title: String,
        val description: String
    ) : StatusModel()

    /**
     * The only state with an icon, held as a String.
     */
    data class OrderBatchingWaitForDriver(
        val icon: String,
        val title: String,
        val description: String
    ) : StatusModel()
}
