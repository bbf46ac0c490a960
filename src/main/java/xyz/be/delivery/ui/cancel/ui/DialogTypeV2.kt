/*
 * Lists dialog layouts by two choices: title or subtitle as the heading, and no button, one
 * primary button, or primary plus secondary side by side or stacked vertically.
 */
package xyz.be.delivery.ui.cancel.ui

enum class DialogTypeV2 {
    TITLE_ACTION, // Title + Action Button (Primary)
    TITLE_NO_ACTION, // Title + No Action
    SUBTITLE_ACTION, // Subtitle + Action (Primary)
    SUBTITLE_NO_ACTION, // Subtitle + No Action Button
    TITLE_2_ACTION, // Title + Action Button (Primary , Secondary)
    SUBTITLE_2_ACTION, // Subtitle + Action Button (Primary , Secondary)
    TITLE_2_ACTION_VERTICAL, // Title + Action Button (Primary , Secondary) - Vertical
    SUBTITLE_2_ACTION_VERTICAL, // Subtitle + Action Button (Primary , Secondary) - Vertical
}
