/*
 * EventState subclass with no payload; as a plain class, its instances compare by identity.
 */
package xyz.be.delivery.ui.placing.model

class ChangeDestSelectDropOffLocation : EventState()
