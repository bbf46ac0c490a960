/*
 * Kinds of change that a RefreshScreen event can ask a screen to refresh for.
 */
package xyz.be.core.ui.chat.model

enum class EditPresetType{
    edit,
    create,
    delete,
    sort
}
