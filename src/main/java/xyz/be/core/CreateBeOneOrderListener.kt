/*
 * A separate Unit-typed listener interface for the order-creation signal.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CreateBeOneOrderListener : EventListener<Unit>
