/*
 * Shared string constants: home and work labels in two languages, plus one message key.
 */
package xyz.be.customer.datastructure

object SPLabels {
    const val ADD_HOME = "Home"
    const val ADD_WORK = "Work"
    const val HOME_VIET = "Nhà"
    const val WORK_VIET = "Công ty"

    const val MESSAGE_SENDING_V2 = "message_sending_v2"
}
