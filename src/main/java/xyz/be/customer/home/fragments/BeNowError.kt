/*
 * Carries a text message for a failed BeNow request.
 */
package xyz.be.customer.home.fragments

class BeNowError(val errorMessage: String)
