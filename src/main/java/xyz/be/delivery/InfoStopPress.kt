/*
 * ScreenPress event with no data, so two instances are never equal.
 */
package xyz.be.delivery

class InfoStopPress : ScreenPress()
