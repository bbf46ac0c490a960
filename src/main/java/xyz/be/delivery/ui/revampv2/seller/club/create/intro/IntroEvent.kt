/*
 * Lists one-off intro events; the only one opens club registration.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.intro

sealed class IntroEvent {
    object OpenRegisterClub : IntroEvent()
}
