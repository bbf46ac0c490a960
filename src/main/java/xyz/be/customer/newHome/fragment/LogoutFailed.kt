/*
 * Carries the message that describes a failed logout.
 */
package xyz.be.customer.newHome.fragment

internal class LogoutFailed(val message: String)
