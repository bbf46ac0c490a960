/*
 * Int-typed EventListener, a distinct interface type from ReloadNotificationCountListener despite
 * the same type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CartCountItemListener : EventListener<Int>
