/*
 * Holds a contact's display name and phone number as plain strings.
 */
package xyz.be.delivery.ui.addrecipient.contact

data class UserContactInfo(val name: String, val phone: String)
