/*
 * Unit-typed EventListener; carries no data, so listeners need to reload on their own.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface ReloadProfileListener : EventListener<Unit>
