/*
 * Int-typed EventListener, same shape as CartCountItemListener but a separate type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface ReloadNotificationCountListener : EventListener<Int>
