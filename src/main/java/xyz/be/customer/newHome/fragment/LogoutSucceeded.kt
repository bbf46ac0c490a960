/*
 * Marks a logout that succeeded; it holds no data.
 */
package xyz.be.customer.newHome.fragment

internal class LogoutSucceeded
