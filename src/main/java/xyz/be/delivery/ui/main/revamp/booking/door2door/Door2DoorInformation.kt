/*
 * Door2DoorInformation adds no members of its own and is only a SpecialServiceInformation subtype.
 */
package xyz.be.delivery.ui.main.revamp.booking.door2door

import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceInformation

class Door2DoorInformation : SpecialServiceInformation
