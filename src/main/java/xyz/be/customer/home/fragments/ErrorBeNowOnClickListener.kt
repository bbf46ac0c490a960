/*
 * Callback pair through which ErrorBeNowDialog reports which button dismissed it.
 */
package xyz.be.customer.home.fragments

interface ErrorBeNowOnClickListener {
    fun onConfirm()

    fun onCancel()
}
