/*
 * Declares the subscription-order signal as a Unit-typed EventListener with no payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CreateSubscriptionOrderListener : EventListener<Unit>
