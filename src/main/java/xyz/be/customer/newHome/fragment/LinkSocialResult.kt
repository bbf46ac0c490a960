/*
 * Holds a success flag and a message; it is not a data class, so equality is by identity.
 */
package xyz.be.customer.newHome.fragment

class LinkSocialResult(
    val isSuccess: Boolean,
    val message: String,
)
