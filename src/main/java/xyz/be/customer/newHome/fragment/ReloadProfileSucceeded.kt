/*
 * Empty marker type posted as an event once a profile reload succeeds.
 */
package xyz.be.customer.newHome.fragment

class ReloadProfileSucceeded
