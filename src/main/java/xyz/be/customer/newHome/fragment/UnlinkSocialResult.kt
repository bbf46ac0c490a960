/*
 * Carries the message to show after a social account is unlinked.
 */
package xyz.be.customer.newHome.fragment

class UnlinkSocialResult(
    val message: String
)
