/*
 * Pairs an NHModel home session with an isFetchOnly flag.
 */
package xyz.be.customer.newHome.model

class HomeSessionSucceeded(val homeSession: NHModel, val isFetchOnly: Boolean)
