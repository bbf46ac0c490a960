/*
 * Data-free event marking that the saved addresses were fetched and stored in the user's data.
 */
package xyz.be.customer

class GetSavedAddressesSucceeded
