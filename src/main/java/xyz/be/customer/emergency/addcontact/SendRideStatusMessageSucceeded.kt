/*
 * Event carrying the message text after a ride-status message is sent.
 */
package xyz.be.customer.emergency.addcontact

class SendRideStatusMessageSucceeded(val message: String)
