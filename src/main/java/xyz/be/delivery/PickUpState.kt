/*
 * Stage passed through PickUpWrapView.setHomePad into PickUpItem.bind.
 */
package xyz.be.delivery

enum class PickUpState {
    HOME,
    CHECK_FARE,
    CONFIRM
}
