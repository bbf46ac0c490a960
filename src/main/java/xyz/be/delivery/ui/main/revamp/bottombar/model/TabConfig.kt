/*
 * Wraps the hashtag string configured for a bottom-bar tab.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

data class TabConfig(
    val hashTags: String
)
