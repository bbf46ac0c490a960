/*
 * Event posted by AddContactViewModel when a contact delete fails, holding its message.
 */
package xyz.be.customer.emergency.addcontact

class DeleteEmergencyContactFailed(val errorMessage: String)
