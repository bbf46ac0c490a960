/*
 * Event payload carrying the error message of a failed address save.
 */
package xyz.be.customer

class SaveAddressFailed(val message: String)
