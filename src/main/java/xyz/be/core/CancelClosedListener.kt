/*
 * Binds EventListener to Unit, so events carry no data beyond their type.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CancelClosedListener : EventListener<Unit>
