/*
 * Sealed marker for a service's information content; InformationUIGiftModel implements it here.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

interface SpecialServiceInformation
