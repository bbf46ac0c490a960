/*
 * ScreenBack event carrying whether a pop-up should be shown.
 */
package xyz.be.delivery

data class InfoStopBack(val showPopUp: Boolean) : ScreenBack()
