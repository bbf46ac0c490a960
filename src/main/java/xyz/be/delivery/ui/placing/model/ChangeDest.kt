/*
 * EventState asking the in-trip screen to show the change-destination confirm popup with the
 * given driver, banner and call note.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.delivery.ui.changedest.ChangeDestParams

data class ChangeDest(val params: ChangeDestParams) : EventState()
