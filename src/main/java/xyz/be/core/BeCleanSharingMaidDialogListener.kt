/*
 * Binds the shared EventListener contract to BeCleanSharingMaidDialogModel as its event type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface BeCleanSharingMaidDialogListener : EventListener<BeCleanSharingMaidDialogModel>
