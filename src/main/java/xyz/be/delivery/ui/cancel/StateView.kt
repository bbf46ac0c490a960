/*
 * States of a cancel request that the in-trip screen reacts to.
 */
package xyz.be.delivery.ui.cancel

enum class StateView {
    SUCCESS_CANCEL
}
