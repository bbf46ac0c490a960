/*
 * Enum of achievement kinds keyed by integer codes.
 */
package xyz.be.customer.newHome.model

enum class AchievementType(val type: Int) {
    NONE(-1), PROFILE(0), TITLE(1), ACHIEVEMENT(2), ACHIEVEMENT_HIGHLIGHT(3);

    companion object {
        /**
         * Linear scan; an unmatched code such as 7 returns NONE instead of throwing.
         */
        fun toAchievementType(value: Int): AchievementType {
            AchievementType.values().forEach {
                if (it.type == value) return it
            }
            return NONE
        }
    }
}
