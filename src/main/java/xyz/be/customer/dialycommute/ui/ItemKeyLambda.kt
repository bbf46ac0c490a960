/*
 * Key function that returns null for every item passed in.
 */
package xyz.be.customer.dialycommute.ui

val ItemKeyLambda: (Any?) -> Any? = { null }
