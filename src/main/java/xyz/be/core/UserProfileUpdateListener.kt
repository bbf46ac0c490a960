/*
 * Listener for user-profile update events; Unit means no payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface UserProfileUpdateListener : EventListener<Unit> {
}
