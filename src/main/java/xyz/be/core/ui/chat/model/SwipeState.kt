/*
 * Swipe states: Sort, or Normal holding a String to nullable String map.
 */
package xyz.be.core.ui.chat.model

import java.util.HashMap

sealed interface SwipeState {
    object Sort : SwipeState
    data class Normal(val data: HashMap<String, Boolean>) : SwipeState
}
