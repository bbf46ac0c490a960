/*
 * Service kinds keyed by fixed integers that skip 3, unlike ordinals.
 */
package xyz.be.core.ui.chat.presetmessage.list

enum class PresetMessageServiceType(val key: Int) {
    trans(1),
    pad(2),
    food(4),
    clean(5)
}
