/*
 * Sealed fare state whose only subtype, Success, carries no data.
 */
package xyz.be.delivery.ui.main

sealed class FareState {
	class Success : FareState()
}
