/*
 * Event payload posted after a successful address save, holding the serialized address or empty
 * text.
 */
package xyz.be.customer

class SaveAddressSucceeded(val data: String)
