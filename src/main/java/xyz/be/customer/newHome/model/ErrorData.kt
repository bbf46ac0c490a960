/*
 * Plain mutable holder pairing a numeric code with a title and message.
 */
package xyz.be.customer.newHome.model

data class ErrorData(
    var code: Int, var title: String, var message: String
)
