/*
 * Declares two file-private integer constants, 30 and 31, visible only within this file.
 */
package xyz.be.model.remote.response

private const val ORDER_STATUS_INT_FINDING = 30

private const val ORDER_STATUS_INT_DRIVER_ACCEPT_ORDER = 31
