/*
 * Unit-typed listener type, distinct from TransportEWalletPaymentSuccessListener despite the
 * identical signature.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface PadEWalletPaymentSuccessListener : EventListener<Unit>
