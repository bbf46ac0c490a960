/*
 * Challenge section payload; the flag decides whether it shows, and data holds the cards.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

data class LoyaltyChallengeEntityModel(
    val flag: Int?,
    val message: String?,
    val data: ListChallenge?,
    val mainTitle: String?,
    val mainDeepLink: String?
)
