/*
 * Names three id kinds: a session id and engagement ids, mine or another's.
 */
package xyz.be.customer.newHome.enums

enum class CurrentUserStatusExecutorType {
    SESSION_ID,
    ENGAGEMENT_ID_MINE,
    ENGAGEMENT_ID_FOR_OTHER
}
