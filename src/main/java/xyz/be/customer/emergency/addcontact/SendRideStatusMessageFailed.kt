/*
 * Event carrying the error message when sending a ride-status message fails.
 */
package xyz.be.customer.emergency.addcontact

class SendRideStatusMessageFailed(val errorMessage: String)
