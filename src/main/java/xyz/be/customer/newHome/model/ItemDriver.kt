/*
 * Base type for driver list items, each giving an achievement type and session state.
 */
package xyz.be.customer.newHome.model

abstract class ItemDriver {
    abstract val achievementType: AchievementType
    abstract val sessionState: SessionState
}
