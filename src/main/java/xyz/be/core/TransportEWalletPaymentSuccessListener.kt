/*
 * Unit-typed listener, a separate type from PadEWalletPaymentSuccessListener.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TransportEWalletPaymentSuccessListener : EventListener<Unit>
