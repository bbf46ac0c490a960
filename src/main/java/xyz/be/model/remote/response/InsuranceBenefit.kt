/*
 * Holds one insurance benefit entry as key, value and subvalue strings, none of them nullable.
 */
package xyz.be.model.remote.response

data class InsuranceBenefit(val key: String, val value: String, val subvalue: String)
