/*
 * Takes an order id and a result string and does nothing with them.
 */
package xyz.be.delivery.ui.main

val MainFragmentAppFlyerGenerator: (orderId: String, result: String) -> Unit = { orderId, result ->

}
