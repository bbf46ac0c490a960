/*
 * Specializes EventListener to Unit, so this signal carries no payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface CloseLocationGuidelineListener : EventListener<Unit>
