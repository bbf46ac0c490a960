/*
 * Creates a new DialogHandler on every call; no instance is kept.
 */
package xyz.be.delivery.ui.main

import xyz.be.customer.utils.DialogHandler

val MainFragmentDialogHandler: () -> DialogHandler = { DialogHandler() }
