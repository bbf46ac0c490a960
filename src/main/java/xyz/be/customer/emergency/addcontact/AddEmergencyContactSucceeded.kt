/*
 * Event with no data, marking that an emergency contact was added.
 */
package xyz.be.customer.emergency.addcontact

class AddEmergencyContactSucceeded
