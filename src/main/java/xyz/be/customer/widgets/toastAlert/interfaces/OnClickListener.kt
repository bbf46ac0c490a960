/*
 * Memberless interface that types a toast's click listener; declares no callbacks.
 */
package xyz.be.customer.widgets.toastAlert.interfaces

interface OnClickListener
