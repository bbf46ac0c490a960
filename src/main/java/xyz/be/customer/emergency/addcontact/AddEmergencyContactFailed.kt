/*
 * Event carrying the error message when adding an emergency contact fails.
 */
package xyz.be.customer.emergency.addcontact

class AddEmergencyContactFailed(val errorMessage: String)
