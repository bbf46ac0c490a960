/*
 * Told through AppEventCenter when the user manager finishes a sign-in (MyApplication.onUserSignedIn).
 */
package xyz.be.customer.newHome

import xyz.be.common.EventListener

interface UserSignedInListener : EventListener<Unit>
