/*
 * The row last moved in the delivery form list: its index and whether it is a process row (true)
 * or a template row (false).
 */
package xyz.be.delivery.ui.revampv2.form.list

data class DeliFormListSelectedFormState(val index: Int, val isProcess: Boolean)
