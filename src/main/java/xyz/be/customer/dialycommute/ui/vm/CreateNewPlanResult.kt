/*
 * Result of creating a plan; isSuccess is null unless given.
 */
package xyz.be.customer.dialycommute.ui.vm

data class CreateNewPlanResult(
    val isSuccess: Boolean? = null,
    val title: String = "",
    val message: String = "",
)
