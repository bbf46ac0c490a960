/*
 * Contact suggestion state: Pending, or Data carrying an id, input type, expaned flag and
 * contacts.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface SuggestContactState {
    object Pending : SuggestContactState

    data class Data(val id: String, val type: InputType, val expaned: Boolean, val data: List<Pair<String, String>>) : SuggestContactState {
        val expanded: Boolean get() = expaned
        val isSuggestVisible: Boolean get() = expaned
        fun keyword() = id
        fun inputType() = type
        fun suggestions() = data
    }
}
