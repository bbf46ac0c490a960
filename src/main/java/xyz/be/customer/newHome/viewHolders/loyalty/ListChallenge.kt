/*
 * Wraps the nullable list of challenge cards carried in a response's data field.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

data class ListChallenge(
    val challenges: List<ChallengeModelItemData>?
)
